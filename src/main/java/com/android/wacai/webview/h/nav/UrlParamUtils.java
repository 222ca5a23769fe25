/*
 * Static helpers that read flags from URL query parameters and recognize a few special URL forms.
 * Most flag checks treat "1" as on, ignoring case, and several retry the parameter name in lower
 * case when the camel-case form is empty. removeQueryParam edits the URL as text rather than
 * rebuilding it from parts.
 */
package com.android.wacai.webview.h.nav;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlParamUtils {

    public static boolean needsLogin(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Only need_login equal to 1, ignoring case, counts; a null uri gives false.
        return "1".equalsIgnoreCase(uri.getQueryParameter("need_login"));
    }

    public static String removeQueryParam(String clickUrl, String queryParam) {
        if (TextUtils.isEmpty(clickUrl)) {
            return clickUrl;
        }
        // A plain text check skips parsing when the name appears nowhere in the URL.
        if (!clickUrl.contains(queryParam)) {
            return clickUrl;
        }

        try {
            String paramValue = Uri.parse(clickUrl).getQueryParameter(queryParam);
            if (!TextUtils.isEmpty(paramValue)) {
                // Every occurrence of the text name=value is replaced; an empty or missing value,
                // or a parse exception, leaves the text as it was, and the cleanup below still
                // runs.
                clickUrl = clickUrl.replace(queryParam + "=" + paramValue, "");
            }
        } catch (Exception exp) {
            // ignored
        }

        //在url中移除popup参数后url将可能出现问号或&多余,如:index.pg?&page=knowledge
        // 需要移除多余字符
        // 处理url中出现?&的情况
        if (clickUrl.contains("?&")) {
            clickUrl = clickUrl.replace("?&", "?");
        }
        // 处理url中连续出现&&的情况
        if (clickUrl.contains("&&")) {
            clickUrl = clickUrl.replace("&&", "&");
        }
        // 处理url以?或&结尾的情况
        if (clickUrl.endsWith("?") || clickUrl.endsWith("&")) {
            // Example: a.pg?page=x&popup=1 becomes a.pg?page=x& after the removal and then
            // a.pg?page=x here.
            clickUrl = clickUrl.substring(0, clickUrl.length() - 1);
        }

        return clickUrl;
    }

    public static boolean isPopup(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Only popup equal to 1, ignoring case, counts; a null uri gives false.
        return "1".equalsIgnoreCase(uri.getQueryParameter("popup"));
    }

    public static boolean hasNavSkin(Uri uri) {
        // True when navSkin, or else navskin, has a non-empty value.
        String navSkin = uri.getQueryParameter("navSkin");
        if (TextUtils.isEmpty(navSkin)) {
            navSkin = uri.getQueryParameter("navSkin".toLowerCase());
        }
        return !TextUtils.isEmpty(navSkin);
    }

    public static ClientNavFlag parseClientNav(Uri uri) {
        try {
            String clientNav = uri.getQueryParameter("lanrovanClientNav");
            // Lookup order is lanrovanClientNav, then wacaiclientNav, then the all-lower-case
            // form; the first non-empty value wins, and "1" is matched case-sensitively, so e.g. 0
            // gives FALSE.
            if (TextUtils.isEmpty(clientNav)) {
                clientNav = uri.getQueryParameter("wacaiclientNav");
            }
            if (TextUtils.isEmpty(clientNav)) {
                clientNav = uri.getQueryParameter("lanrovanClientNav".toLowerCase());
            }
            if (TextUtils.isEmpty(clientNav)) {
                return ClientNavFlag.NONE;
            } else {
                return "1".equals(clientNav) ? ClientNavFlag.TRUE : ClientNavFlag.FALSE;
            }
        } catch (Throwable exp) {
            // Any failure, such as an opaque URI whose query cannot be read, is reported as NONE.
            return ClientNavFlag.NONE;
        }
    }

    public static boolean hasNavTitle(Uri uri) {
        // True when navTitle, or else navtitle, has a non-empty value.
        String navTitle = uri.getQueryParameter("navTitle");
        if (TextUtils.isEmpty(navTitle)) {
            navTitle = uri.getQueryParameter("navTitle".toLowerCase());
        }
        return !TextUtils.isEmpty(navTitle);
    }

    public static boolean isNavClose(Uri uri) {
        String navClose = uri.getQueryParameter("navClose");
        if (TextUtils.isEmpty(navClose)) {
            navClose = uri.getQueryParameter("navClose".toLowerCase());
        }
        // navClose, or else navclose, equal to 1 ignoring case.
        return "1".equalsIgnoreCase(navClose);
    }

    public static boolean isTelUrl(String uri) {
        // A case-sensitive prefix test that gives false for null.
        return uri != null && uri.startsWith("tel:");
    }

    public static boolean isCloseAction(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Scheme and host must both match the literals, ignoring case; path and query are not
        // examined.
        return "lanrovan".equalsIgnoreCase(uri.getScheme()) && "close".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 检测是否为调用照相功能
     *
     * @param uri uri
     */
    public static boolean isTakePhotoUrl(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Only the host is checked, so any scheme with this host matches.
        return "takephoto".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 检测是否为获取手机联系人列表请求
     *
     * @param uri uri
     * @return boolean
     */
    public static boolean isGetContactsUrl(Uri uri) {
        if (uri == null) {
            return false;
        }

        // As with takephoto, the scheme is not checked.
        return "getContacts".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 检测是否为选择联系人请求
     *
     * @param uri uri
     * @return boolean
     */
    public static boolean isGetSelectContactUrl(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Host comparison ignores case, so getselectcontact also matches.
        return "getSelectContact".equalsIgnoreCase(uri.getHost());
    }

    /**
     * TRUE and FALSE mean a nav parameter was present; NONE means it was absent or could not be
     * read.
     */
    public enum ClientNavFlag {TRUE, FALSE, NONE}
}
