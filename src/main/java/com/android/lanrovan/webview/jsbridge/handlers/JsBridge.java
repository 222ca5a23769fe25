/*
 * Keeps the process-wide table that maps action names to the handlers the web bridge looks up by
 * name. Each handler is stored with an optional timeout setting, and lookup returns only the
 * handler. getActionsJson reports every name with its timeout as a JSON array for the page side.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import android.widget.Toast;

import com.android.wacai.webview.jsbridge.JsHandler;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

  /**
   * One table row: the handler plus its timeout settings, which are null when it was registered
   * without any.
   */
  static class HandlerEntry {

    JsHandler handler;

    TimeoutConfig config;

  }

  public static class TimeoutConfig {

    public int timeout;

  }

  /**
   * Static and shared by every page; iteration follows HashMap order, not registration order.
   */
  private final static Map<String, HandlerEntry> handlers = new HashMap<>();

  public static void register(String name, JsHandler handler) {
    JsBridge.register(name, handler, null);
  }

  @Deprecated
  public static void register(String name, JsHandler handler, TimeoutConfig timeout) {
    // In debug mode a name that is already taken keeps its first handler and only shows a toast.
    // Otherwise the new entry replaces any old one.
    if (handlers.containsKey(name) && AppContextProvider.getInstance().getUserInfo().isDebugMode()) {
      Toast.makeText(
          AppContextProvider.getInstance().getContext(),
          "jscallhandler with name " + name + " exist ,please use another name",
          Toast.LENGTH_SHORT)
          .show();
      return;
    }

    HandlerEntry entry = new HandlerEntry();
    entry.handler = handler;
    entry.config = timeout;

    handlers.put(name, entry);
  }

  public static JsHandler getHandler(String name) {
    // Unknown names give null.
    return handlers.containsKey(name) ? handlers.get(name).handler : null;
  }

  public static String getActionsJson() {

    JSONArray jsonArr = new JSONArray();

    for (String item : handlers.keySet()) {

      JSONObject obj = new JSONObject();

      try {
        obj.put("action", item);
        // An entry registered without a config reports timeout 0, e.g.
        // {"action":"ping","timeout":0}.
        if (handlers.get(item).config != null) {
          obj.put("timeout", handlers.get(item).config.timeout);
        } else {
          obj.put("timeout", 0);
        }
        jsonArr.put(obj);
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    return jsonArr.toString();
  }
}
