/*
 * Parses a route URL once, in the constructor, into the source key and a JSON query string, and
 * records whether parsing worked. The getters only return what parse stored, except getNodeID,
 * which reads the calling activity's intent on each call.
 */
package com.lanrovan.android.neutron.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A bundle parsed from a URL such as nt://sdk-user/login?mobNum=1: the source is "sdk-user/login"
 * and the query string is {"mobNum":"1"}.
 */
class NeutronBundle implements IBundle {
    private final Activity activity;
    private final INeutronCallBack callBack;
    private Uri url;
    private String source;
    private String qs;
    private ParseStatus parseStatus = ParseStatus.PARSE_OK;

    NeutronBundle(String url, Activity activity, INeutronCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        parse(url);
    }

    private void parse(String text) {
        // A null URL is parsed as empty text, which has no scheme and so ends as URL_ERROR.
        url = Uri.parse(text == null ? "" : text);
        if (TextUtils.isEmpty(url.getScheme()) || TextUtils.isEmpty(url.getHost())) {
            parseStatus = ParseStatus.URL_ERROR;
            // Returning here leaves source and qs null.
            return;
        }
        // For example, host "sdk-user" and path "/login" give "sdk-user/login"; a URL without a
        // path gives the host alone.
        source = url.getHost() + (url.getPath() == null ? "" : url.getPath());
        JSONObject query = new JSONObject();
        String rawQuery = url.getEncodedQuery();
        try {
            if (!TextUtils.isEmpty(rawQuery)) {
                for (String pair : rawQuery.split("&")) {
                    int index = pair.indexOf('=');
                    String key = index < 0 ? pair : pair.substring(0, index);
                    // A pair without "=" maps its key to "", so "a&b=2" gives {"a":"","b":"2"}; a
                    // repeated key keeps its last value, since put overwrites.
                    String value = index < 0 ? "" : pair.substring(index + 1);
                    // The raw query is split before decoding, so an encoded "&" or "=" stays
                    // inside its value. URLDecoder turns "+" into a space and throws
                    // IllegalArgumentException on a malformed "%" escape.
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        } catch (IllegalArgumentException | JSONException | UnsupportedEncodingException e) {
            parseStatus = ParseStatus.URL_PARAMETER_ERROR;
        }
        // After a decoding failure, qs still holds the pairs decoded before it.
        qs = query.toString();
    }

    @Override
    public Uri getURL() {
        return url;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getQS() {
        return qs;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getNodeID() {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getStringExtra("NEUTRON_SOURCE_ID");
    }

    @Override
    public INeutronCallBack getCallBack() {
        return callBack;
    }

    /**
     * Bundles built from a URL carry no view callback: nothing in the app asks the router for a
     * fragment.
     */
    @Override
    public INeutronViewCallBack getViewCallback() {
        return null;
    }

    @Override
    public ParseStatus getParseStatus() {
        return parseStatus;
    }
}
