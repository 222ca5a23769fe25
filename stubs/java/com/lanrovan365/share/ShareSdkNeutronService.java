package com.lanrovan365.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the share SDK's routes (WeChat, QQ and Weibo can't be had here). share hands the
 * title, description and link to the system share sheet; WeChat sign-in, payment and mini
 * programs answer an error.
 */
public class ShareSdkNeutronService {

    public void share(Activity activity, String json, INeutronCallBack callBack) {
        JSONObject query;
        try {
            query = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            callBack.onError(new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), ErrorInfo.URL_PARAMETER_ERROR.getMessage()));
            return;
        }
        String title = query.optString("title");
        String text = TextUtils.join(" ", new String[]{query.optString("description"), query.optString("url")}).trim();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, title));
        callBack.onDone("{\"status\":\"success\"}");
    }

    public void auth(Activity activity, String json, INeutronCallBack callBack) {
        unavailable(callBack);
    }

    public void repay(Activity activity, String json, INeutronCallBack callBack) {
        unavailable(callBack);
    }

    public void openMiniProgram(Activity activity, String json, INeutronCallBack callBack) {
        unavailable(callBack);
    }

    private static void unavailable(INeutronCallBack callBack) {
        callBack.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), "未安装微信"));
    }
}
