package com.android.lanrovan.webview.jsbridge.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.wacai.webview.LifecycleEvent;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;
import com.android.wacai.webview.app.WacWebViewFragment;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.lanrovan.webview.jsbridge.RequestHandler;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.neutron.helper.ResultHelper;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.QueryHelper;
import com.lanrovan.android.skyline.SkylineTracker;
import com.lanrovan.android.skyline.SkylineConfig;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.ImagePickerConfig;
import com.android.lanrovan.webview.util.NetworkUtils;
import com.lanrovan.android.util.JsonEncoder;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class JsBridgeRegistry {

  /**
   * Must run before any page calls an action, since lookups go through JsBridge. In debug mode a
   * second run only shows a toast for each name and keeps the first handlers.
   */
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
    // share and shareTo each get their own ShareHandler instance.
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

    JsBridge.register("authorize", AuthorizeHandler.getInstance());
    JsBridge.register("buryPoint", BuryPointHandler.getInstance());
    JsBridge.register("callAppForInfo", CallAppForInfoHandler.getInstance());
    JsBridge.register("callApp", CallAppHandler.getInstance());
    JsBridge.register("checkApp", CheckAppHandler.getInstance());
    JsBridge.register("enableShare", EnableShareHandler.getInstance());
    JsBridge.register("getAccountIdAndToken", GetAccountIdAndTokenHandler.getInstance());
    JsBridge.register("getActivityInfo", GetActivityInfoHandler.getInstance());
    JsBridge.register("getAppNetInfo", GetAppNetInfoHandler.getInstance());
    JsBridge.register("getContentHeader", GetContentHeaderHandler.getInstance());
    JsBridge.register("getShareInfo", GetShareInfoHandler.getInstance());
    JsBridge.register("notifyWebs", NotifyWebsHandler.getInstance());
    JsBridge.register("readUserInfo", ReadUserInfoHandler.getInstance());
    JsBridge.register("setBackGroundAlpha", SetBackGroundAlphaHandler.getInstance());
    JsBridge.register("setFavorite", SetFavoriteHandler.getInstance());
    JsBridge.register("setFirstAlpha", SetFirstAlphaHandler.getInstance());
    JsBridge.register("setOpenHeader", SetOpenHeaderHandler.getInstance());
    JsBridge.register("setUserInfo", SetUserInfoHandler.getInstance());
    JsBridge.register("simulateClick", SimulateClickHandler.getInstance());
    JsBridge.register("updateShareInfo", UpdateShareInfoHandler.getInstance());
    JsBridge.register("updateSubTitle", UpdateSubTitleHandler.getInstance());
  }

  private static void login(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.startLogin(context);
  }

  private static void loginThenOpen(WebViewContext context, JSONObject params, JsCallback callback) {
    // Each routing action passes the page's "data" url to a different MiddleWareHelper route and
    // adapts the router's answer with neutronCallback. An absent "data" is sent as "".
    MiddleWareHelper.routeWhenLoggedIn(context, params.optString("data"), neutronCallback(callback));
  }

  private static void loginThenPopup(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.routeAfterLogin(context, params.optString("data"), neutronCallback(callback));
  }

  private static void isLogin(WebViewContext context, JSONObject params, JsCallback callback) {
    // Answers the string "true" or "false", not a JSON object.
    callback.success(Boolean.toString(AppContextProvider.getInstance().getUserInfo().isLoggedIn()));
  }

  private static void close(WebViewContext context, JSONObject params, JsCallback callback) {
    context.getHost().finishPage();
  }

  private static void open(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.routeUrl(context, params.optString("data"), neutronCallback(callback));
  }

  private static void popup(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.routeHttpUrl(context, params.optString("data"), neutronCallback(callback));
  }

  private static void route(WebViewContext context, JSONObject params, JsCallback callback) {
    // nt hands the JsCallback straight to the router instead of wrapping it with neutronCallback.
    MiddleWareHelper.routeWithCallback(context, params.optString("data"), callback);
  }

  private static void popupForResult(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.routeWithFallback(context, params.optString("data"), neutronCallback(callback));
  }

  private static void setResult(WebViewContext context, JSONObject params, JsCallback callback) {
    // The whole params object, serialized, is the result stored on the activity.
    ResultHelper.setResult(context.getHost().getActivity(), params.toString());
    callback.success("");
  }

  private static void setError(WebViewContext context, JSONObject params, JsCallback callback) {
    // A missing code becomes 0 and a missing message becomes "".
    int code = params.optInt("code");
    String message = params.optString("message");
    ResultHelper.setError(context.getHost().getActivity(), code, message);
    callback.success("");
  }

  private static void tel(WebViewContext context, JSONObject params, JsCallback callback) {
    String phone = params.optString("data");
    try {
      // ACTION_DIAL only opens the dialer prefilled with the number and needs no call permission.
      // A failure to start it is dropped, and the page gets no answer.
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
      context.getHost().getActivity().startActivity(intent);
    } catch (Exception ignore) {
    }
  }

  private static void browseImage(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONArray urlList = params.optJSONArray("urlList");
    // Without a urlList the page is answered "" and nothing opens.
    if (urlList == null) {
      callback.success("");
      return;
    }
    // current is the index of the image shown first, 0 when absent.
    int current = params.optInt("current", 0);
    ArrayList<String> urls = new ArrayList<>();
    for (int i = 0; i < urlList.length(); i++) {
      urls.add(urlList.optString(i));
    }
    if (!context.getHost().isFinished()) {
      // The picker config is global, so the config in force is kept to be put back after browsing.
      ImagePickerConfig previousConfig = ImagePicker.getConfig();
      ImagePicker.setConfig(ImagePickerConfig.newBuilder().showCamera(false).crop(false).multiSelect(false)
          .previewOnly(true).showIndicator(true)
          .build());
      ImagePicker.browse(context.getWebView().getContext(), urls, current);
      // restore the picker config when the page comes back
      context.getWebView().getTaskManager().enqueue(LifecycleEvent.RESUME,
          ImagePickerAction.create(previousConfig));
    }
  }

  private static void ping(WebViewContext context, JSONObject params, JsCallback callback) {
    // Answers "true" or "false" depending on whether MiddleWareHelper can route the url in "data".
    callback.success(String.valueOf(MiddleWareHelper.isSupportedUrl(params.optString("data"))));
  }

  private static void transformBackToClose(WebViewContext context, JSONObject params, JsCallback callback) {
    // From now on a back press runs finishPage, with no result set.
    context.getHost().setBackAction(() -> context.getHost().finishPage());
  }

  private static void log(WebViewContext context, JSONObject params, JsCallback callback) {
    if (AppContextProvider.getInstance().getUserInfo().isDebugMode()) {
      // Logs only in debug mode; the page gets no answer either way.
      Log.d("JsBridgeDebug", params.toString());
    }
  }

  private static void logout(WebViewContext context, JSONObject params, JsCallback callback) {
    // The answer is read after logout finishes: "true" once the user is no longer logged in.
    MiddleWareHelper.logout(context).subscribe(result ->
        callback.success(String.valueOf(!AppContextProvider.getInstance().getUserInfo().isLoggedIn())));
  }

  private static void getSkylineConfig(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      // isDebugMode goes out as 1 or 0, not as a boolean.
      obj.put("isDebugMode", AppContextProvider.getInstance().getUserInfo().isDebugMode() ? 1 : 0);
      SkylineConfig config = SkylineTracker.getConfig();
      // serverURL and appName are left out when there is no config or the value is null.
      if (config != null && config.getServerUrl() != null) {
        obj.put("serverURL", config.getServerUrl());
      }
      if (config != null && config.getAppName() != null) {
        obj.put("appName", config.getAppName());
      }
      String deviceId = AppContextProvider.getInstance().getDeviceId();
      obj.put("deviceId", deviceId == null ? "" : deviceId);
      long uid = AppContextProvider.getInstance().getUserInfo().getUserId();
      // A uid of 0 or below is sent as -1; 42 stays 42.
      obj.put("uid", uid <= 0L ? -1L : uid);
      callback.success(obj.toString());
    } catch (Exception ignore) {
    }
  }

  private static void interceptBackPress(WebViewContext context, JSONObject params, JsCallback callback) {
    // The setting and the close interceptor go together, and clearBackPress resets both.
    context.getSettings().putBoolean("InterceptBackPress", true);
    context.getHost().setCloseInterceptor(() -> onInterceptBackPress(context));
  }

  // Lets the page decide on the main thread whether it handles the back press itself
  private static Boolean onInterceptBackPress(final WebViewContext context) {
    // The handler's answer arrives later on the main thread. Only a true answer makes the bridge
    // call the page's JS onBackPress with an empty argument.
    context.getBackPressHandler().handleBackPress(context).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
      @Override
      public void onNext(Object value) {
        // The value is cast to Boolean, so the back press handler's stream must emit Boolean
        // values.
        onIntercept((Boolean) value);
      }

      public void onIntercept(Boolean intercept) {
        if (intercept) {
          context.getWebView().getJsBridge().callJs("onBackPress", "");
        }
      }
    });
    // true goes back to the host right away, before the page's answer has arrived.
    return true;
  }

  private static void clearBackPress(WebViewContext context, JSONObject params, JsCallback callback) {
    context.getSettings().putBoolean("InterceptBackPress", false);
    // Sets the flag to false and asks the host to restore its back handling, the reverse of
    // interceptBackPress.
    context.getHost().restoreBackCondition();
  }

  private static void isAuth(WebViewContext context, JSONObject params, JsCallback callback) {
    try {
      boolean isAuth;
      // A fragment host is checked as a fragment, and any other host through its activity. Any
      // exception goes back to the page as an error with its message.
      if (context.getHost() instanceof WacWebViewFragment) {
        Fragment fragment = (Fragment) context.getHost();
        isAuth = AuthManager.getInstance().isAuth(fragment);
      } else {
        isAuth = AuthManager.getInstance().isAuth(context.getHost().getActivity());
      }
      callback.success(String.valueOf(isAuth));
    } catch (Exception e) {
      callback.error(e.getMessage());
    }
  }

  static INeutronCallBack neutronCallback(final JsCallback callback) {
    // Adapts router results for the page: a done result passes through as success, and an error
    // becomes fail with the router's code and message.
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

  // Share info the page gave through updateShareInfo, per page.
  private static final Map<WebViewContext, JSONObject> shareInfos = new WeakHashMap<>();

  static void authorize(WebViewContext context, JSONObject params, JsCallback callback) {
    // Sends all params, JSON-encoded into the query of the sdk-share login route, and lets that
    // route answer the page.
    MiddleWareHelper.routeWithCallback(context,
        QueryHelper.appendQuery("nt://sdk-share/login", JsonEncoder.encode(params)), callback);
  }

  static void buryPoint(WebViewContext context, JSONObject params, JsCallback callback) {
    // properties may be absent, in which case optJSONObject passes null.
    SkylineTracker.trackEventWithProperties(params.optString("event"), params.optJSONObject("properties"));
    callback.success("");
  }

  // Opens the app for the url in "data" and answers its result: {"resultCode", "data": extras}.
  static void callAppForInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.optString("data")));
    RxActivityResult.on(context.getHost().getActivity()).startIntent(intent)
        .subscribe(new SimpleSubscriber<Result<Activity>>() {
          @Override
          public void onNext(Result<Activity> result) {
            JSONObject answer = new JSONObject();
            try {
              answer.put("resultCode", result.resultCode());
              // A result with no intent, or an intent without extras, gives "data": {}. toJson
              // turns each extra into a string.
              answer.put("data", toJson(result.data() == null ? null : result.data().getExtras()));
            } catch (JSONException ignore) {
            }
            callback.success(answer.toString());
          }

          @Override
          public void onError(Throwable e) {
            // String.valueOf turns a null exception message into "null".
            callback.fail(-1, String.valueOf(e.getMessage()));
          }
        });
  }

  // Opens the app for the url in "data", else the app whose package is in "package".
  static void callApp(WebViewContext context, JSONObject params, JsCallback callback) {
    Activity activity = context.getHost().getActivity();
    String url = params.optString("data");
    // An empty "data" falls back to the launch intent for "package". A non-empty one is opened as
    // a VIEW url.
    Intent intent = TextUtils.isEmpty(url)
        ? activity.getPackageManager().getLaunchIntentForPackage(params.optString("package"))
        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      activity.startActivity(intent);
      callback.success("true");
    } catch (Exception e) {
      // Any exception from starting, e.g. no app to handle the url, becomes fail(-1, message).
      callback.fail(-1, String.valueOf(e.getMessage()));
    }
  }

  // Whether the app whose package is in "data" is installed.
  static void checkApp(WebViewContext context, JSONObject params, JsCallback callback) {
    boolean installed = true;
    try {
      // getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
      // is the only way installed becomes false.
      context.getHost().getActivity().getPackageManager().getPackageInfo(params.optString("data"), 0);
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }
    callback.success(String.valueOf(installed));
  }

  // Puts a share button ("text", 分享 by default) on the nav bar; a tap shares the page's share info.
  static void enableShare(WebViewContext context, JSONObject params, JsCallback callback) {
    WebViewOptions.ToolbarItem item = new WebViewOptions.ToolbarItem();
    item.text = params.optString("text", "分享");
    item.onClick = view -> ShareSupplier.create(context).call();
    WebViewOptions options = new WebViewOptions();
    options.showShare = true;
    // The toolbar item list is replaced by this single share button.
    options.items = new WebViewOptions.ToolbarItem[]{item};
    context.getHost().getController().configure(context, options);
    callback.success("");
  }

  /**
   * Shares with the info the page last set through updateShareInfo, or with an empty object when
   * there is none. The answer callback ignores every outcome, and the method always returns true.
   */
  static Boolean share(WebViewContext context) {
    JSONObject info = shareInfos.get(context);
    new ShareHandler().performShare(context, info == null ? new JSONObject() : info, new JsCallback() {
      @Override
      public void success(String data) {
      }

      @Override
      public void error(String message) {
      }

      @Override
      public void fail(int code, String message) {
      }
    });
    return true;
  }

  static void getAccountIdAndToken(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      // accountId is sent as a string, e.g. user id 42 becomes "42".
      obj.put("accountId", String.valueOf(AppContextProvider.getInstance().getUserInfo().getUserId()));
      obj.put("token", AppContextProvider.getInstance().getUserInfo().getToken());
    } catch (JSONException ignore) {
    }
    callback.success(obj.toString());
  }

  // The extras the page's screen was opened with.
  static void getActivityInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    // Every extra is turned into a string; a screen opened without extras gives {}.
    callback.success(toJson(context.getHost().getActivity().getIntent().getExtras()).toString());
  }

  static void getAppNetInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      boolean online = NetworkUtils.isNetworkAvailable();
      obj.put("online", online);
      // "none" when offline; otherwise "wifi" or "mobile" depending on whether Wi-Fi is connected.
      obj.put("netStat", !online ? "none" : NetworkUtils.isWifiConnected() ? "wifi" : "mobile");
    } catch (JSONException ignore) {
    }
    callback.success(obj.toString());
  }

  // The headers the app sends with the page's requests.
  static void getContentHeader(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("X-APPVER", AppContextProvider.getInstance().getAppVersion());
      // The platform value is sent as a string.
      obj.put("X-PLATFORM", String.valueOf(AppContextProvider.getInstance().getPlatform()));
      obj.put("X-MC", AppContextProvider.getInstance().getMc());
      obj.put("X-DEVICEID", AppContextProvider.getInstance().getDeviceId());
    } catch (JSONException ignore) {
    }
    callback.success(obj.toString());
  }

  static void getShareInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject info = shareInfos.get(context);
    // Answers "{}" until the page has called updateShareInfo.
    callback.success(info == null ? "{}" : info.toString());
  }

  static void updateShareInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    // The whole params object replaces any earlier share info for this page; nothing is merged.
    shareInfos.put(context, params);
    callback.success("");
  }

  // The message reaches the web page below once this one closes (data_js_call).
  static void notifyWebs(WebViewContext context, JSONObject params, JsCallback callback) {
    Intent intent = new Intent();
    // The whole params object, serialized, becomes the message; this call does not close the page.
    intent.putExtra("data_js_call", params.toString());
    context.getHost().setHostResult(Activity.RESULT_OK, intent);
    callback.success("");
  }

  static void readUserInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("isLogin", AppContextProvider.getInstance().getUserInfo().isLoggedIn());
      obj.put("uid", AppContextProvider.getInstance().getUserInfo().getUserId());
      obj.put("userName", AppContextProvider.getInstance().getUserInfo().getUserName());
      obj.put("token", AppContextProvider.getInstance().getUserInfo().getToken());
    } catch (JSONException ignore) {
    }
    callback.success(obj.toString());
  }

  // The user center keeps the user's info, so the change goes to it.
  static void setUserInfo(WebViewContext context, JSONObject params, JsCallback callback) {
    MiddleWareHelper.routeWithCallback(context,
        QueryHelper.appendQuery("nt://sdk-user/updateCurrentUserModel", JsonEncoder.encode(params)), callback);
  }

  // "alpha" 0..1 for the nav bar's background only.
  static void setBackGroundAlpha(WebViewContext context, JSONObject params, JsCallback callback) {
    View bar = context.getHost().getRootView().findViewById(R.id.abContainer);
    // mutate keeps the alpha change off a drawable shared with other views. Alpha 0.5 gives (int)
    // 127.5 = 127, and an absent alpha gives 255.
    bar.getBackground().mutate().setAlpha((int) (params.optDouble("alpha", 1) * 255));
    callback.success("");
  }

  // "alpha" 0..1 for the whole nav bar.
  static void setFirstAlpha(WebViewContext context, JSONObject params, JsCallback callback) {
    // Unlike setBackGroundAlpha, this fades the whole navbar view; an absent alpha gives 1.
    context.getHost().getRootView().findViewById(R.id.navbar).setAlpha((float) params.optDouble("alpha", 1));
    callback.success("");
  }

  // The page's favorite mark, kept in its settings.
  static void setFavorite(WebViewContext context, JSONObject params, JsCallback callback) {
    // A missing "favorite" counts as true. Setting it stores Favorite as true and answers true.
    // Clearing it runs WebViewAction on the page and answers false.
    if (params.optBoolean("favorite", true)) {
      context.getSettings().putBoolean("Favorite", true);
      BooleanCallbackAction.create(callback).call(true);
    } else {
      WebViewAction.create(context).call();
      BooleanCallbackAction.create(callback).call(false);
    }
  }

  /**
   * Answers "true" or "false".
   */
  static void answerFavorite(JsCallback callback, Boolean favorite) {
    callback.success(String.valueOf(favorite));
  }

  static void cancelFavorite(WebViewContext context) {
    // The reverse of the true value that setFavorite stores.
    context.getSettings().putBoolean("Favorite", false);
  }

  // "open" shows the nav bar, else hides it ("animate" to slide it away).
  static void setOpenHeader(WebViewContext context, JSONObject params, JsCallback callback) {
    if (params.optBoolean("open", true)) {
      // A missing "open" shows the bar. A missing "animate" hides the bar without animation.
      context.getHost().getController().getHelper().showNavBar();
    } else {
      context.getHost().getController().getHelper().hideNavBar(params.optBoolean("animate"));
    }
    callback.success("");
  }

  // A tap at "x", "y" (page pixels) on the web view.
  static void simulateClick(WebViewContext context, JSONObject params, JsCallback callback) {
    View view = context.getWebView().getView();
    // Page pixels are scaled to view pixels by density, e.g. x 100 at density 3 gives 300.
    float density = view.getResources().getDisplayMetrics().density;
    float x = (float) params.optDouble("x") * density;
    float y = (float) params.optDouble("y") * density;
    long now = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    // The up event is stamped 50 ms after the down at the same point, so the view sees one tap.
    MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
    view.dispatchTouchEvent(down);
    view.dispatchTouchEvent(up);
    // Events from obtain go back to the pool once they have been dispatched.
    down.recycle();
    up.recycle();
    callback.success("");
  }

  // The title stays the page's; "subTitle" goes under it.
  static void updateSubTitle(WebViewContext context, JSONObject params, JsCallback callback) {
    WebViewOptions options = new WebViewOptions();
    // configure gets the web view's current title along with the new subtitle, e.g. title "Orders"
    // and subTitle "Paid".
    options.title = context.getWebView().getTitle();
    options.subtitle = params.optString("subTitle");
    context.getHost().getController().configure(context, options);
    callback.success("");
  }

  static void restoreImagePickerConfig(ImagePickerConfig config) {
    // Puts back a config saved earlier, such as the one browseImage keeps before switching to
    // preview only.
    ImagePicker.setConfig(config);
  }

  private static JSONObject toJson(Bundle extras) {
    // A null bundle gives {}. Values become their String.valueOf text, e.g. Integer 5 becomes "5"
    // and a null value becomes "null".
    JSONObject obj = new JSONObject();
    if (extras != null) {
      for (String key : extras.keySet()) {
        try {
          obj.put(key, String.valueOf(extras.get(key)));
        } catch (JSONException ignore) {
        }
      }
    }
    return obj;
  }
}
