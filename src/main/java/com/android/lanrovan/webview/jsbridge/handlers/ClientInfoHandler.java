/*
 * Answers a page's request for client details with one JSON object that is built fresh on each
 * call. It combines network state, values from the app context and fixed bridge versions. The
 * single shared instance holds no state, so any page can use it. Online status is read first and
 * decides whether the Wi-Fi check runs. The result goes to callback.success as a JSON string.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import android.os.Build;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;
import com.android.lanrovan.webview.util.NetworkUtils;
import com.lanrovan.lib.common.app.AppContextProvider;

import org.json.JSONObject;

/**
 * 获取手机客户端信息
 */
final class ClientInfoHandler implements JsHandler {

  private final static ClientInfoHandler INSTANCE = new ClientInfoHandler();

  private ClientInfoHandler() {
  }

  static JsHandler getInstance() {
    return INSTANCE;
  }

  @Override
  public void handle(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      // netStat stays "none" when the device is offline, so the Wi-Fi check runs only when there
      // is a live connection.
      String netStat = "none";
      boolean online = NetworkUtils.isNetworkAvailable();
      obj.put("online", online);// online
      // netStat字段，值为wifi，mobile，none三个之一
      if (online) {
        if (NetworkUtils.isWifiConnected()) {
          netStat = "wifi";
        } else {
          netStat = "mobile";
        }
      }
      obj.put("netStat", netStat);
      obj.put("mc", AppContextProvider.getInstance().getMc());// mc
      obj.put("platform", AppContextProvider.getInstance().getPlatform());
      // The SDK level is appended as a number, e.g. API level 30 gives "android30".
      obj.put("os", "android" + Build.VERSION.SDK_INT);
      obj.put("appVersion", AppContextProvider.getInstance().getAppVersion());
      obj.put("sdkVersion", "1.0.3.4-FIX");// jssdk版本
      obj.put("planckVersion", 3);// jssdk桥接协议版本。主版本。
      callback.success(obj.toString());
    } catch (Exception ignore) {
    }
  }

}
