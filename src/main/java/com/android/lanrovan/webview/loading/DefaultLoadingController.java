/*
 * Supplies a delayed loading indicator for each web view host. show stores a subscription list
 * under the host and returns a title bar whose view createView inflates once. setTitle fills in
 * the text and schedules a reveal 500 ms later, onProgress above 25 or reset hides the view again,
 * and dismiss cancels any reveal still pending for the host. Each title bar guards a shown flag
 * with its own lock, and that flag tells a late timer tick whether the indicator is still wanted.
 */
package com.android.lanrovan.webview.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.android.wacai.webview.TitleBar;
import com.android.wacai.webview.TitleBar.TitleGravity;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.lanrovan.webview.library.R;
import com.lanrovan.lib.common.view.ViewUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class DefaultLoadingController implements LoadingController{
    /**
     * Holds one list per host, and a second show for the same host replaces the entry. Because of
     * that, dismiss only cancels timers in the latest list.
     */
    private Map<WebViewHost, SubscriptionList> subscriptions = new ArrayMap<>();

    @Override
    public TitleBar show(final WebViewContext context) {
        final SubscriptionList subscription = new SubscriptionList();
        subscriptions.put(context.getHost(), subscription);
        return new TitleBar() {
            private Object lock = new Object();
            // True from the first setTitle until reset. While it is true, further setTitle calls
            // return early and a firing timer may reveal the view.
            private transient boolean shown;
            private View loadingView;

            @Override
            public void onProgress(int progress) {
                synchronized (lock) {
                    // Example: setTitle at 0 ms and progress 30 at 200 ms clears shown, so the
                    // tick at 500 ms finds shown false and the view stays hidden. Progress of 25
                    // or less leaves the pending reveal alone.
                    if (progress > 25) {
                        reset();
                    }
                }
            }

            @Override
            public void setTitle(CharSequence title) {
                synchronized (lock) {
                    if (shown) {
                        return;
                    }
                    // shown is set before the null check, so a call made before createView still
                    // blocks later calls until reset.
                    shown = true;
                    if (loadingView == null) {
                        Log.e("DefaultLoading", "must call asView first");
                        return;
                    }

                    // The view stays hidden here, and only the timer below makes it visible.
                    ViewUtils.hide(loadingView);
                    TextView textView = (TextView) loadingView.findViewById(R.id.webv_tvCircleValue);
                    if (TextUtils.isEmpty(title)) {
                        textView.setText(R.string.webv_sdk_default_loading);
                    } else {
                        textView.setText(title);
                    }

                    // Reveal the loading view only if it is still wanted after the delay
                    subscription.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long tick) {
                                    synchronized (lock) {
                                        if (shown) {
                                            loadingView.bringToFront();
                                            ViewUtils.show(loadingView);
                                        }
                                    }
                                }
                            }));
                }
            }

            @Override
            public void setTitle(int resId) {
                // With no view yet, the resource cannot be resolved, so null is passed on and ends
                // in the logged error path.
                setTitle(loadingView == null ? null : loadingView.getContext().getText(resId));
            }

            @Override
            public void reset() {
                synchronized (lock) {
                    ViewUtils.hide(loadingView);
                    shown = false;
                }
            }

            @Override
            public View createView(Context context) {
                // Inflation happens once per title bar, and later calls get the same view back in
                // whatever visibility state it is in.
                synchronized (lock) {
                    if (loadingView != null) {
                        return loadingView;
                    }
                    loadingView = LayoutInflater.from(context).inflate(R.layout.webv_loading,
                            null, false);
                    ViewUtils.hide(loadingView);
                    return loadingView;
                }
            }
        };
    }

    @Override
    public TitleGravity getAlignment() {
        return TitleGravity.CENTER;
    }

    @Override
    public void dismiss(WebViewContext context) {
        if (context == null) {
            return;
        }
        WebViewHost host = context.getHost();
        if (host == null) {
            return;
        }

        SubscriptionList subscription = subscriptions.get(host);
        // Unsubscribing the list cancels any reveal timer still pending for this host.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscriptions.remove(host);
    }
}
