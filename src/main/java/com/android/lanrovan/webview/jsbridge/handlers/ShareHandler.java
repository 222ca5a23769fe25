package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;
import com.android.wacai.webview.router.RouteParams;
import com.android.lanrovan.webview.util.ShareInfoParser;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.QueryHelper;
import com.lanrovan.android.util.JsonEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHandler implements JsHandler {

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        performShare(webView, param, callback);

    }

    public void performShare(WebViewContext webView, JSONObject param, JsCallback callback) {
        shareToChannels(webView, param, callback);
    }

    private void shareToChannels(WebViewContext webView, JSONObject param, JsCallback callback) {
        // The payload keys are filled from the RouteParams getters as written: title from
        // getNamespace, url from getUrl, image from getParams and description from getTitle.
        RouteParams shareInfo = ShareInfoParser.parseShareInfo(param, webView);
        JSONObject shareParam = new JSONObject();
        try {
            shareParam.put("title", shareInfo.getNamespace());
            shareParam.put("url", shareInfo.getUrl());
            shareParam.put("image", shareInfo.getParams());
            shareParam.put("description", shareInfo.getTitle());
            // A single "channel" value other than -1 wins. A missing or non-integer value reads as
            // -1, so an explicit -1 also falls through to channelList.
            int channel = param.optInt("channel", -1);
            if (channel != -1) {
                JSONArray channles = new JSONArray();
                channles.put(channel);
                shareParam.put("channels", channles);
            } else {
                // 解析整个channelsList
                JSONArray channelsList = new JSONArray();
                // An absent or empty channelList leaves an empty "channels" array. Entries that
                // are negative or not numbers (optInt yields -1) are dropped, so [2, -3, "x", 5]
                // becomes [2, 5].
                JSONArray jsonChannelList = param.optJSONArray("channelList");
                if (jsonChannelList != null && jsonChannelList.length() > 0) {
                    for (int i = 0; i < jsonChannelList.length(); i++) {
                        int ch = jsonChannelList.optInt(i, -1);
                        if (ch >= 0)// 过滤掉负数
                            channelsList.put(ch);
                    }
                }
                shareParam.put("channels", channelsList);
            }
            // 小程序跳转参数
            shareParam.put("miniProgram", param.optJSONObject("miniProgram"));
        } catch (JSONException e) {
            // A JSONException here is only logged, and dispatch still runs with whatever fields
            // were set before it.
            e.printStackTrace();
        }
        try {
            // Any exception while building the URL or dispatching is reported through
            // callback.error with its message appended, instead of propagating to the bridge.
            MiddleWareHelper.dispatchUrl(webView, QueryHelper.appendQuery("nt://sdk-share/unify-share", JsonEncoder.encode(shareParam)), createCallback(callback));
        } catch (Exception e) {
            callback.error("参数错误:" + e.getMessage());
        }
    }

    /**
     * Cancel and error both reach JS through success. Callers tell them apart only by the
     * "status" and "reason" fields.
     */
    protected INeutronCallBack createCallback(final JsCallback js) {
        return new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                // A null result sends nothing to JS. A result that is not valid JSON is only
                // logged. In both cases the JS callback is never invoked.
                if (result != null) {
                    try {
                        JSONObject res = new JSONObject(result);
                        JSONObject msg = new JSONObject();
                        try {
                            // Any status other than "success" (case-insensitive), including a
                            // missing one, counts as cancel, so channel stays -1 and reason is
                            // "cancel". On success, channel comes from the result and is 0 when
                            // absent.
                            boolean status = "success".equalsIgnoreCase(res.optString("status"));
                            int channel = -1;
                            if (status) {
                                channel = res.optInt("channel");
                            }
                            msg.put("status", status);
                            msg.put("channel", channel);
                            if (!status) {
                                msg.put("reason", "cancel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        js.success(msg.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(NeutronError neutronError) {
                JSONObject msg = new JSONObject();
                try {
                    // Route errors always report channel -1, status false and reason "error", and
                    // carry no detail from the NeutronError.
                    msg.put("channel", -1);
                    msg.put("status", false);
                    msg.put("reason", "error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                js.success(msg.toString());
            }
        };
    }

}
