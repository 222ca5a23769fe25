/*
 * After an activity returns, reports the outcome to the page by calling wacClient_callback with
 * status 1 for RESULT_OK and 0 otherwise. The call sits in a JavaScript try block, so a page
 * without that function raises no error. For request code 10000 with data, a non-empty
 * data_js_call extra is also dispatched through the JS bridge.
 */
package com.android.wacai.webview.h.nav;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

public class ActivityResultHandler extends MiddlewareAdapter {

    @Override
    public void handleActivityResult(WebViewContext context, int requestCode, int resultCode, Intent data, StopAction stop,
                                 NextAction next) {
        context.getWebView().evaluateJavascript("javascript:try{wacClient_callback({status:" + (resultCode == Activity.RESULT_OK ?
                "1" : "0") + "});}catch (error) {}", null);

        if (requestCode == 10000 && data != null) {
            String jsCall = data.getStringExtra("data_js_call");
            if (!TextUtils.isEmpty(jsCall)) {
                context.getWebView().getJsBridge()
                        .dispatch(jsCall);
            }
        }

        next.proceed();
    }
}
