/*
 * Contract for the screen hosting a web view. It covers the root view and activity, progress and
 * placeholder display, the title bar and header, back and close handling, and delivery of results.
 * getController is inherited from ControllerProvider.
 */
package com.android.wacai.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public interface WebViewHost extends ControllerProvider {
    View getRootView();

    void startActivity(Intent intent);

    void showProgress();

    void hideProgress();

    WebViewContext getWebViewContext();

    void onActivityResult(int requestCode, Intent intent);

    void setUrl(String url);

    void setTitleBar(TitleBar titleBar, TitleBar.TitleGravity gravity);

    TitleBar getTitleBar();

    void setHeaderView(rx.functions.Func0<View> headerViewFactory);

    void setCloseInterceptor(rx.functions.Func0<Boolean> interceptor);

    boolean handleBackPressed();

    void reloadPage();

    Activity getActivity();

    @Deprecated
    void setBackAction(rx.functions.Action0 backAction);

    void finishPage();

    boolean isFinished();
    void setHostResult(int resultCode, Intent data);
    void showPlaceholder();
    void hidePlaceholder();
    void restoreBackCondition();

}
