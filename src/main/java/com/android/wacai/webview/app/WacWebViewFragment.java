/*
 * Shows a web page inside a layout that also holds a navigation bar, optional top or centered
 * title views, a swipe-refresh wrapper and a replaceable placeholder. onCreateView inflates the
 * layout, wires the nav bar, creates the web view through the SDK engine and hands it to a
 * WebViewPresenter, which loads the URL or HTML from the fragment arguments. Lifecycle events and
 * activity results are forwarded to that presenter, while the WebViewHost methods let page-side
 * code change titles, placeholders and back behaviour. handleBackPressed is what the hosting
 * activity calls on every back press.
 */
package com.android.wacai.webview.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.wacai.webview.R;
import com.android.wacai.webview.TitleBar;
import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewSdk;
import com.android.wacai.webview.WebViewUi;
import com.android.wacai.webview.app.nav.WebViewHolder;
import com.android.wacai.webview.webview.WebViewPresenter;
import com.lanrovan.android.auth.AuthExitListener;
import com.lanrovan.android.auth.AuthRestartListener;
import com.lanrovan.lib.common.view.ViewUtils;

import rx.functions.Func0;
import rx.internal.util.SubscriptionList;

/**
 * WebViewFragment
 */
public final class WacWebViewFragment extends Fragment implements WebViewHost,AuthExitListener,AuthRestartListener {

    /**
     * Cached host activity; isActive, finishPage and setHostResult rely on it rather than on
     * getActivity().
     */
    private Activity activity;
    private rx.functions.Action0 backHandler;//直接处理BackPress的handler
    private Func0<Boolean> backCondition;//处理BackPress的条件，返回true则拦截backpress；
    /**
     * Holds only the condition that was active before the latest setCloseInterceptor call, so
     * restoreBackCondition can undo a single level.
     */
    private Func0<Boolean> savedBackCondition;

    private SubscriptionList subscriptions = new SubscriptionList();
    private View rootView;
    private ViewGroup webContainer;
    private BaseWebView webView;

    private WebViewPresenter presenter;

    /**
     * Called at most once, the first time showPlaceholder needs a view; the result is cached in
     * placeholderView and reused.
     */
    private Func0<View> placeholderSupplier;
    private View placeholderView;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Applied to the refresh layout at the end of initWebView; false leaves pull-to-refresh off.
     */
    private boolean refreshEnabled = false;

	 private TitleBar bannerProvider;
    private TitleBar.TitleGravity bannerPosition;
    private WebViewUi navBar;

	  private View overlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised here, before onCreateView, because initWebView asks WebViewSdk
        // for its engine.
        WebViewSdk.init(getActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.webv_webview, container, false);

        webContainer = (ViewGroup) ViewUtils.findView(rootView, R.id.webview_container);

        // The nav bar must be found first because initWebView passes it the presenter's context
        // and enables it.
        initNavBar();

        initWebView();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
    }

    private void initWebView() {
        refreshLayout = (SwipeRefreshLayout) ViewUtils.findView(rootView, R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light);

        webView = WebViewSdk.getEngine().getFactory().createWebView(rootView.getContext());
        // Index 1 places the web view after the first child of the container; the layout must
        // already give the container at least one child or addView throws.
        webContainer.addView(webView.getView(), 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        presenter = new WebViewPresenter(webView);
        navBar.setWebViewContext(presenter.getWebViewContext());
        ((WebViewHolder) navBar).enable();

        // HTML arguments take priority; otherwise the URL, namespace and optional post body are
        // passed to the presenter as the activity stored them.
        String fromHtml = getArguments().getString("from_html");
        if (TextUtils.isEmpty(fromHtml)) {
            String url = getArguments().getString("from_url");
            String nuetron = getArguments().getString("nuetron_name_space");
            byte [] postData = getArguments().getByteArray("post_data");
            presenter.loadUrl(this, nuetron, url,postData);
        } else {
            String nuetron = getArguments().getString("nuetron_name_space");
            presenter.loadHtml(this, nuetron, fromHtml);
        }

        refreshLayout.setEnabled(refreshEnabled);
    }

    private void initNavBar() {
        navBar = (WebViewUi) ViewUtils.findView(rootView, R.id.navbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy(this);
        }
        subscriptions.unsubscribe();
    }

    /**
     * Returns true when the press was consumed. Checks run in a fixed order: an explicit back
     * action always wins, then a close interceptor returning true, then web history, then a
     * visible overlay; only when all decline may the activity close.
     */
    public boolean handleBackPressed() {
        if (backHandler != null) {
            backHandler.call();
            return true;
        }
        if (backCondition != null) {
            Boolean ret = backCondition.call();
            if (ret) {
               return true;
            }
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
		  if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
			  overlay.setVisibility(View.GONE);
			  return true;
        }
        return false;
    }

    public void hideProgress() {
        if (this.bannerProvider == null) {
            return;
        }
        this.bannerProvider.reset();

    }

    /**
     * Active means an activity was cached and is not finishing; a fragment that was never attached
     * counts as finished.
     */
    private boolean isActive() {
        return (activity != null && !activity.isFinishing());
    }

    //for WebViewHost
    @Override
    public boolean isFinished() {
        return !isActive();
    }

    @Override
    public void finishPage() {
        if (isActive()) {
            activity.finish();
        }
    }

    @Override
    public void setHostResult(int resultCode, Intent data) {
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    @Override
    public void startActivity(Intent intent) {
	    if(getActivity() != null && !isDetached()) {
		    // Dial intents are started plainly; everything else goes out with request code 10000
		    // so the result returns through onActivityResult to the presenter.
		    if (Intent.ACTION_DIAL.equals(intent.getAction())) {
			    //兼容能直接 调用拨打电话界面
			    super.startActivity(intent);
		    } else {
			    //会调用 WebViewHost实现的onActivityResult
			    startActivityForResult(intent, 10000);
		    }
	    }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launches are dropped silently while the fragment has no activity or is detached.
        if (getActivity() == null || isDetached()) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

	  @Override
	  public void startActivityForResult(Intent intent,int requestCode, Bundle options) {
		  if (getActivity() == null || isDetached()) {
			  return;
		  }
		  super.startActivityForResult(intent, requestCode, options);
	  }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // Overload for WebViewHost callers: the result code is always reported as RESULT_OK.
        onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    @Override
    public WebViewContext getWebViewContext() {
        if(presenter != null) {
            return presenter.getWebViewContext();
        }
        return null;
    }

    @Override
    public WebViewUi getController() {
        if (navBar != null) {
            return navBar;
        }
        return WebViewUi.NONE;
    }

    @Override
    public View getRootView() {
        // Returns the topmost view of the window hierarchy containing the layout, not the inflated
        // layout itself.
        return rootView.getRootView();
    }

    @Override
    public void showProgress() {
        if (!isActive()) {
            return;
        }

        if (this.bannerProvider == null) {
            return;
        }

        // Clearing the title is how progress is shown; hideProgress undoes it with reset().
        this.bannerProvider.setTitle("");
    }

    @Override
    public void setHeaderView(Func0<View> supplier) {
        if (supplier == null) {
            return;
        }
        placeholderSupplier = supplier;
    }

    @Override
    public void setTitleBar(final TitleBar bannerProvider, final TitleBar.TitleGravity position) {
        if (bannerProvider == null) {
            return;
        }
        // Only TOP and CENTER are placed; any other position, including null, leaves the current
        // banner unchanged.
        if (position == TitleBar.TitleGravity.TOP) {
            showTopBanner(bannerProvider);
        } else if (position == TitleBar.TitleGravity.CENTER) {
            showCenterBanner(bannerProvider);
        }
    }

    private void showTopBanner(final TitleBar bannerProvider) {
        if (getContext() == null) {
            return;
        }
        final View banner = bannerProvider.createView(getContext());

        if (banner == null) {
            return;
        }
        this.bannerPosition = TitleBar.TitleGravity.TOP;
        this.bannerProvider = bannerProvider;

        // A view can have only one parent, so a banner reused from an earlier placement is
        // detached first; removeAllViews then replaces any previous top banner.
        if (banner.getParent() != null) {
            ((ViewGroup)banner.getParent()).removeView(banner);
        }
        ViewGroup parent = (ViewGroup) ViewUtils.findView(rootView, R.id.llTopContainer);
        parent.removeAllViews();
        parent.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void showCenterBanner(final TitleBar bannerProvider) {
        if (getContext() == null) {
            return;
        }
        final View banner = bannerProvider.createView(getContext());

        if (banner == null) {
            return;
        }
        this.bannerPosition = TitleBar.TitleGravity.CENTER;
        this.bannerProvider = bannerProvider;

        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // The centered banner keeps its own wrap-content size instead of stretching across the
        // container.
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.flCenterContainer);
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 居中 位置不用大屏
    }

    @Override
    public TitleBar getTitleBar() {
        return this.bannerProvider;
    }

    @Override
    public void showPlaceholder() {
        // The supplier is consulted only while no placeholder is cached, so the same view instance
        // is shown every time.
        if (placeholderView == null && placeholderSupplier != null) {
            placeholderView = placeholderSupplier.call();
        }
        if (placeholderView != null) {
            // Removing before re-adding avoids the error for adding a view that already has a
            // parent; this assumes that parent is webContainer.
            if (placeholderView.getParent() != null) {
                webContainer.removeView(placeholderView);
            }
            webContainer.addView(placeholderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        ViewUtils.hide(webView.getView());
            placeholderView.bringToFront();
        }
        // Showing a placeholder also ends any loading state: the title bar is reset and the
        // refresh spinner stopped.
        hideProgress();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hidePlaceholder() {
        ViewUtils.show(webView.getView());
        // The placeholder is detached but kept cached for the next showPlaceholder call.
        if (placeholderView != null) {
            webContainer.removeView(placeholderView);
        }
    }

    @Override
    public void setUrl(String url) {
        webView.loadUrl(url, null);
    }

    @Override
    public void reloadPage() {
        // The placeholder is removed first so the reloaded page is visible rather than hidden
        // behind it.
        hidePlaceholder();
        webView.reload();
    }

    @Override
    public void setBackAction(rx.functions.Action0 handler) {
        this.backHandler = handler;
    }

    @Override
    public void setCloseInterceptor(Func0<Boolean> condition) {
        // Example: setting A then B leaves B active and A saved; restoreBackCondition makes A
        // active again, and a second restore keeps A because the saved slot is unchanged.
        this.savedBackCondition = backCondition;
        this.backCondition = condition;
    }

    @Override
    public void restoreBackCondition() {
        this.backCondition = this.savedBackCondition;
    }

	  @Override
	  public void onEnterAuth() {
		  // Entering auth reloads the page, but only while the fragment is still active.
		  if(webView != null && !isFinished()) {
			  webView.reload();
		  }
	  }

	  @Override
	  public void onExitAuth(){
		  if(webView != null && !isFinished()) {
			  // Leaving auth without completing it is reported to the page by calling the
			  // JavaScript function onAuthCancel through the bridge.
			  webView.getJsBridge().callJs("onAuthCancel", "");
		  }
	  }
}
