/*
 * loginWithWechat only opens url in the app's web view through WebViewSdk; no WeChat call happens
 * here.
 */
package com.lanrovan.android.aappedu.support;

import android.app.Activity;

import com.android.wacai.webview.WebViewSdk;

/**
 * Course pages sign the user in with WeChat themselves: they are opened in the app's web view.
 */
public class WechatLogin {

    public static void loginWithWechat(Activity activity, String url) {
        WebViewSdk.open(activity, url);
    }
}
