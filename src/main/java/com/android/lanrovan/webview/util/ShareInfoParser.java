/*
 * Turns a page's share JSON into RouteParams for the share route. The share image comes from a
 * WebView screenshot, the given iconUrl, or a bundled default logo.
 */
package com.android.lanrovan.webview.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.router.RouteParams;
import com.lanrovan.lib.common.io.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class ShareInfoParser {

    public static RouteParams parseShareInfo(JSONObject obj, WebViewContext context) {
        String title = obj.optString("title", "");
        String targetUrl = obj.optString("url", "");
        // iconUrl 是分享图的网址; type 非 0 时改用 webView 的截屏
        String iconUrl = obj.optString("iconUrl", "");
        String desc = obj.optString("description", "");
        int type = obj.optInt("type", 0);
        boolean isScreenShot = type != 0;

        RouteParams routeParams = new RouteParams();
        routeParams.setUrl(targetUrl);
        // The namespace slot carries the title, and the title slot carries the description,
        // falling back to the title when the description is empty.
        routeParams.setNamespace(title);

        routeParams.setTitle(!TextUtils.isEmpty(desc) ? desc : title);

        //判断icon是网络图片,还是是否需要截屏
        if (isScreenShot) {
            String dir = FileUtils.getCacheDir(context.getWebView().getContext()).getAbsolutePath();
            // Every screenshot share writes the same cache file, so a later share replaces the
            // previous image.
            String imagePath = dir + "/tmp.png";
            boolean success = saveScreenshot(context, imagePath);
            if (success) {
                routeParams.setParams(imagePath);
            } else {
                // A failed capture falls back to iconUrl, which may be empty here, unlike in the
                // non-screenshot branch.
                routeParams.setParams(iconUrl);
            }
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                routeParams.setParams(AssetFiles.getPath(context.getWebView().getContext(), "webv_tmp_logo.png"));
            } else {
                routeParams.setParams(iconUrl);
            }
        }
        return routeParams;
    }

    private static boolean saveScreenshot(WebViewContext context, String imagePath) {
        File file = new File(imagePath);
        try {
            return FileUtils.saveBitmap(captureScreen(context), file);
        } catch (NullPointerException | IllegalArgumentException e) {
            // no drawing cache, or one smaller than the display
            return false;
        }
    }

    // Captures the page below the status bar
    private static Bitmap captureScreen(WebViewContext context) {
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // window.
        View rootView = context.getHost().getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the status bar height; e.g. a 1080x1920 display with top
        // 63 crops a 1080x1857 bitmap starting at y=63.
        int statusHeight = rect.top;
        DisplayMetrics dm = context.getWebView().getContext().getResources().getDisplayMetrics();
        Bitmap cuttedBmp = Bitmap.createBitmap(bitmap, 0, statusHeight, dm.widthPixels,
                dm.heightPixels - statusHeight);
        // The cache is released only after the crop, since the cache bitmap is the crop's source.
        rootView.destroyDrawingCache();
        return cuttedBmp;
    }
}
