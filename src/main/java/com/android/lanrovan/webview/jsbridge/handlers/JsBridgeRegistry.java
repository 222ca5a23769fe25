package com.android.lanrovan.webview.jsbridge.handlers;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.wacai.webview.LifecycleEvent;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.app.WacWebViewFragment;
import com.android.lanrovan.webview.bridge.DefaultSubscriber;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.lanrovan.webview.jsbridge.RequestHandler;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.neutron.helper.ResultHelper;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.skyline.Skyline;
import com.lanrovan.android.skyline.SkylineConfig;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.ImagePickerConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeRegistry {

  public static void registerAll() {

    JsBridge.register("login", JsBridgeRegistry::login);
    JsBridge.register("loginThenOpen", JsBridgeRegistry::loginThenOpen);
    JsBridge.register("loginThenPopup", JsBridgeRegistry::loginThenPopup);
    JsBridge.register("isLogin", JsBridgeRegistry::isLogin);
    JsBridge.register("close", JsBridgeRegistry::close);
    JsBridge.register("open", JsBridgeRegistry::open);
    JsBridge.register("popup", JsBridgeRegistry::popup);
    JsBridge.register("nt", JsBridgeRegistry::route);
    JsBridge.register("getClientInfo", ClientInfoHandler.getInstance());
    JsBridge.register("popupForResult", JsBridgeRegistry::popupForResult);
    JsBridge.register("setResult", JsBridgeRegistry::setResult);
    JsBridge.register("setError", JsBridgeRegistry::setError);

    JsBridge.register("setNavBar", new SetNavBarHandler());
    JsBridge.register("share", new ShareHandler());
    JsBridge.register("shareTo", new ShareHandler());
    JsBridge.register("openWechatMiniProgram", new OpenWechatMiniProgramHandler());
    JsBridge.register("tel", JsBridgeRegistry::tel);
    JsBridge.register("browseImage", JsBridgeRegistry::browseImage);
    JsBridge.register("ping", JsBridgeRegistry::ping);
    JsBridge.register("transformBack2Close", JsBridgeRegistry::transformBackToClose);
    JsBridge.register("log", JsBridgeRegistry::log);
    JsBridge.register("logout", JsBridgeRegistry::logout);
    JsBridge.register("getSkylineConfig", JsBridgeRegistry::getSkylineConfig);
    JsBridge.register("interceptBackPress", JsBridgeRegistry::interceptBackPress);
    JsBridge.register("clearBackPress", JsBridgeRegistry::clearBackPress);
    JsBridge.register("request",new RequestHandler());
    JsBridge.register("isAuth",JsBridgeRegistry::isAuth);
  }

  private static void login(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.login(context);
  }

  private static void loginThenOpen(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.loginThenOpen(context, params.optString("data"), neutronCallback(callback));
  }

  private static void loginThenPopup(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.loginThenPopup(context, params.optString("data"), neutronCallback(callback));
  }

  private static void isLogin(WebViewContext context, JSONObject params, JsCallback callback) {
    callback.success(Boolean.toString(AppContextProvider.getInstance().getUserInfo().isLoggedIn()));
  }

  private static void close(WebViewContext context, JSONObject params, JsCallback callback) {
    context.getHost().close();
  }

  private static void open(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.open(context, params.optString("data"), neutronCallback(callback));
  }

  private static void popup(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.popup(context, params.optString("data"), neutronCallback(callback));
  }

  private static void route(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.routeWithCallback(context, params.optString("data"), callback);
  }

  private static void popupForResult(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.popupForResult(context, params.optString("data"), neutronCallback(callback));
  }

  private static void setResult(WebViewContext context, JSONObject params, JsCallback callback) {
    ResultHelper.setResult(context.getHost().getHostActivity(), params.toString());
    callback.success("");
  }

  private static void setError(WebViewContext context, JSONObject params, JsCallback callback) {
    int code = params.optInt("code");
    String message = params.optString("message");
    ResultHelper.setError(context.getHost().getHostActivity(), code, message);
    callback.success("");
  }

  private static void tel(WebViewContext context, JSONObject params, JsCallback callback) {
    String phone = params.optString("data");
    try {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
      context.getHost().getHostActivity().startActivity(intent);
    } catch (Exception ignore) {
    }
  }

  private static void browseImage(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONArray urlList = params.optJSONArray("urlList");
    if (urlList == null) {
      callback.success("");
      return;
    }
    int current = params.optInt("current", 0);
    ArrayList<String> urls = new ArrayList<>();
    for (int i = 0; i < urlList.length(); i++) {
      urls.add(urlList.optString(i));
    }
    if (!context.getHost().isClosed()) {
      ImagePickerConfig previousConfig = ImagePicker.getConfig();
      ImagePicker.setConfig(ImagePickerConfig.newBuilder().showCamera(false).crop(false).multiSelect(false)
          .previewOnly(true).showIndicator(true)
          .build());
      ImagePicker.browse(context.getWebView().getContext(), urls, current);
      // restore the picker config when the page comes back
      context.getWebView().getLifecycle().observe(LifecycleEvent.RESUME,
          () -> ImagePicker.setConfig(previousConfig));
    }
  }

  private static void ping(WebViewContext context, JSONObject params, JsCallback callback) {
    callback.success(String.valueOf(MiddleWareHelper.ping(params.optString("data"))));
  }

  private static void transformBackToClose(WebViewContext context, JSONObject params, JsCallback callback) {
    context.getHost().setBackPressAction(() -> context.getHost().close());
  }

  private static void log(WebViewContext context, JSONObject params, JsCallback callback) {
    if (AppContextProvider.getInstance().getUserInfo().isDebugMode()) {
      Log.d("JsBridgeDebug", params.toString());
    }
  }

  private static void logout(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.logout(context).subscribe(result ->
        callback.success(String.valueOf(!AppContextProvider.getInstance().getUserInfo().isLoggedIn())));
  }

  private static void getSkylineConfig(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("isDebugMode", AppContextProvider.getInstance().getUserInfo().isDebugMode() ? 1 : 0);
      SkylineConfig config = Skyline.getConfig();
      if (config != null && config.getServerUrl() != null) {
        obj.put("serverURL", config.getServerUrl());
      }
      if (config != null && config.getAppName() != null) {
        obj.put("appName", config.getAppName());
      }
      String deviceId = AppContextProvider.getInstance().getDeviceId();
      obj.put("deviceId", deviceId == null ? "" : deviceId);
      long uid = AppContextProvider.getInstance().getUserInfo().getUserId();
      obj.put("uid", uid <= 0L ? -1L : uid);
      callback.success(obj.toString());
    } catch (Exception ignore) {
    }
  }

  private static void interceptBackPress(WebViewContext context, JSONObject params, JsCallback callback) {
    context.getStore().put("InterceptBackPress", true);
    context.getHost().setBackPressInterceptor(() -> onInterceptBackPress(context));
  }

  // Lets the page decide on the main thread whether it handles the back press itself
  private static Boolean onInterceptBackPress(final WebViewContext context) {
    context.getBackPressHandler().handleBackPress(context).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber() {
      @Override
      public void onNext(Object value) {
        onIntercept((Boolean) value);
      }

      public void onIntercept(Boolean intercept) {
        if (intercept) {
          context.getWebView().getJsBridge().callJs("onBackPress", "");
        }
      }
    });
    return true;
  }

  private static void clearBackPress(WebViewContext context, JSONObject params, JsCallback callback) {
    context.getStore().put("InterceptBackPress", false);
    context.getHost().clearBackPressInterceptor();
  }

  private static void isAuth(WebViewContext context, JSONObject params, JsCallback callback) {
    try {
      boolean isAuth;
      if (context.getHost() instanceof WacWebViewFragment) {
        Fragment fragment = (Fragment) context.getHost();
        isAuth = AuthManager.getInstance().isAuth(fragment);
      } else {
        isAuth = AuthManager.getInstance().isAuth(context.getHost().getHostActivity());
      }
      callback.success(String.valueOf(isAuth));
    } catch (Exception e) {
      callback.error(e.getMessage());
    }
  }

  static INeutronCallBack neutronCallback(final JsCallback callback) {
    return new INeutronCallBack() {

      @Override
      public void onDone(String result) {
        callback.success(result);
      }

      @Override
      public void onError(NeutronError err) {
        callback.fail(err.getCode(), err.getMessage());
      }
    };
  }



}
