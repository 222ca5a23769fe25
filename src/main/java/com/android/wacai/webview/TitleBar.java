/*
 * Title bar a host can install: it creates its view, shows a title from text or a resource,
 * resets, and shows load progress.
 */
package com.android.wacai.webview;

import android.content.Context;
import android.view.View;

public interface TitleBar {
    enum TitleGravity {
        TOP,
        CENTER
    }

    View createView(Context context);

    void setTitle(CharSequence title);

    void setTitle(int resId);

    void reset();

    void onProgress(int progress);
}
