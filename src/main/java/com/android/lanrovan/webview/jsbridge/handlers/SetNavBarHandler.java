/*
 * Turns a page's nav bar description into a WebViewOptions object, passes it to the host
 * controller in one configure call, then answers "". Fields the page leaves out get sentinel
 * values (null, -1 or Integer.MIN_VALUE) so they can be told apart from fields that were set.
 * Color strings go through parseColor, which also accepts #rgb shorthand. The styled flag is
 * derived last from the theme and the background color.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNavBarHandler implements JsHandler {

  @Override
  public void handle(WebViewContext context, JSONObject params, JsCallback callback) {
    WebViewOptions options = new WebViewOptions();
    try {
      // getBoolean throws when "visible" is missing or not a boolean, which leaves null. org.json
      // also accepts the strings "true" and "false" here.
      options.showNavBar = params.getBoolean("visible");
    } catch (JSONException e) {
      options.showNavBar = null;
    }

    // Only red, white and blue are known themes; any other value leaves barColor null.
    if (!TextUtils.isEmpty(params.optString("theme"))) {
      if ("red".equals(params.optString("theme"))) {
        options.barColor = WebViewOptions.BarColor.RED;
      } else if ("white".equals(params.optString("theme"))) {
        options.barColor = WebViewOptions.BarColor.WHITE;
      } else if ("blue".equals(params.optString("theme"))) {
        options.barColor = WebViewOptions.BarColor.BLUE;
      }
    }

    options.title = optStringOrNull(params, "title");
    options.subtitle = optStringOrNull(params, "subTitle");
    options.titleSize = params.optInt("titleFontSize", -1);
    options.subTitleSize = params.optInt("subTitleFontSize", -1);
    options.backgroundColor = optColor(params, "backgroundColor", Integer.MIN_VALUE);
    options.iconColor = optColor(params, "foregroundColor", Integer.MIN_VALUE);
    options.titleColor = optColor(params, "titleColor", Integer.MIN_VALUE);
    options.highlight = optHighlight(params, "highlight");
    options.leftIcon = optButton(params, "backButton");
    options.rightIcon = optButton(params, "closeButton");
    // The divider shows unless the page sends divider false.
    options.showDivider = params.optBoolean("divider", true);
    options.dividerColor = optColor(params, "dividerColor", Integer.MIN_VALUE);
    JSONArray buttonListJSON = params.optJSONArray("customButtonList");
    if (buttonListJSON != null) {
      int count = buttonListJSON.length();
      // The array is sized from the whole list, so an entry that isn't an object leaves a null
      // slot at its index and later buttons keep their positions.
      options.items = new WebViewOptions.ToolbarItem[count];
      for (int i = 0; i < count; i++) {
        JSONObject buttonJSON = buttonListJSON.optJSONObject(i);
        if (buttonJSON == null) {
          continue;
        }
        WebViewOptions.ToolbarItem currentItem = new WebViewOptions.ToolbarItem();
        currentItem.iconUrl = optStringOrNull(buttonJSON, "iconUrl");
        currentItem.text = optStringOrNull(buttonJSON, "text");
        currentItem.script = optStringOrNull(buttonJSON, "message");
        options.items[i] = currentItem;
      }
    }

    // Styled is true when a known theme or a parseable background color was given, e.g. theme
    // "blue" alone or backgroundColor "#fff".
    options.styled = options.barColor != null || options.backgroundColor != Integer.MIN_VALUE;
    context.getHost().getController().configure(context, options);
    callback.success("");
  }

  /**
   * Maps both a missing key and an empty string to null.
   */
  private String optStringOrNull(JSONObject params, String key) {
    String value = params.optString(key);
    if (!TextUtils.isEmpty(value)) {
      return value;
    }
    return null;
  }

  /**
   * A missing, empty or unparseable value gives defaultColor.
   */
  private int optColor(JSONObject params, String key, int defaultColor) {
    String value = params.optString(key);
    if (!TextUtils.isEmpty(value)) {
      return parseColor(value, defaultColor);
    }
    return defaultColor;
  }

  /**
   * An absent highlight gives null. Inside it, a missing color keeps the Padding default and an
   * unparseable one becomes transparent.
   */
  private WebViewOptions.Padding optHighlight(JSONObject params, String key) {
    JSONObject json = params.optJSONObject(key);
    if (json == null) {
      return null;
    }
    WebViewOptions.Padding highlight = new WebViewOptions.Padding();
    String foregroundColor = json.optString("foregroundColor");
    if (!TextUtils.isEmpty(foregroundColor)) {
      highlight.foreground = parseColor(foregroundColor, Color.TRANSPARENT);
    }
    String backgroundColor = json.optString("backgroundColor");
    if (!TextUtils.isEmpty(backgroundColor)) {
      highlight.background = parseColor(backgroundColor, Color.TRANSPARENT);
    }
    return highlight;
  }

  /**
   * An absent button gives null. An empty iconUrl leaves url unset, and visible defaults to true.
   */
  private WebViewOptions.IconSpec optButton(JSONObject params, String key) {
    JSONObject json = params.optJSONObject(key);
    if (json == null) {
      return null;
    }
    WebViewOptions.IconSpec iconSpec = new WebViewOptions.IconSpec();
    String url = json.optString("iconUrl");
    if (!TextUtils.isEmpty(url)) {
      iconSpec.url = url;
    }
    iconSpec.visible = json.optBoolean("visible", true);
    return iconSpec;
  }

  private int parseColor(CharSequence value, int defaultColor) {
    if (value == null) {
      return defaultColor;
    }
    String color = value.toString();
    // expand the short form #rgb to #rrggbb
    if (color.startsWith("#") && color.length() == 4) {
      color = color.substring(1);
      StringBuffer dup = new StringBuffer("#")
          .append(color.charAt(0))
          .append(color.charAt(0))
          .append(color.charAt(1))
          .append(color.charAt(1))
          .append(color.charAt(2))
          .append(color.charAt(2));
      color = dup.toString();
    }
    try {
      // Color.parseColor accepts #rrggbb, #aarrggbb and a set of color names; anything else throws
      // and falls back to defaultColor.
      return Color.parseColor(color);
    } catch (IllegalArgumentException e) {
      // not a color the parser knows
      return defaultColor;
    }
  }
}
