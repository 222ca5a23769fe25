/*
 * Holds two handlers that track page load state in the host UI. ErrorTitleHandler shows the host
 * placeholder when a response reports an error. On the next successful response it either sets a
 * network-error title or, after a clean load, hides the placeholder and copies the page title.
 * LoadTimeoutHandler starts a timer on each URL load, records progress as it arrives, and cancels
 * the timer on any response or on handle. If the timer fires while progress is still below the
 * viewport's maxProgress, it shows the placeholder and the network-error title.
 */
package com.android.wacai.webview.h.handlers;

import android.text.TextUtils;

import com.android.wacai.webview.BlankPage;
import com.android.wacai.webview.R;
import com.android.wacai.webview.ViewportHolder;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewUi;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.response.WebResponse;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.ResponseMiddleware;
import com.android.wacai.webview.middleware.SimpleMiddleware;
import com.android.wacai.webview.middleware.StopAction;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PageStateHandlers {

    public static class ErrorTitleHandler extends MiddlewareAdapter implements ResponseMiddleware {

        /**
         * Set by an error response and cleared after the next successful one, so one failure
         * changes the handling of exactly the following response.
         */
        private boolean loadFailed;

        @Override
        public void handle(WebViewContext context, WebResponse error, StopAction stop, NextAction next) {
            if (error != null) {
                loadFailed = true;
                context.getHost().showPlaceholder();
                next.proceed();
                return;
            }

            WebViewUi ui = context.getHost().getController();
            // After a failure the placeholder stays up and the title reads network error; only a
            // response with no failure before it hides the placeholder.
            if (loadFailed) {
                ui.setTitle(context.getHost().getActivity().getString(R.string.webv_txtNetworkError));
            } else {
                context.getHost().hidePlaceholder();

                String title = context.getWebView().getTitle();
                // A null title, or one equal to the blank page's file name, leaves the current
                // title as it is.
                if (title != null && !TextUtils.equals(BlankPage.getFileName(), title)) {
                    ui.setTitle(title);
                }
            }

            loadFailed = false;
            next.proceed();
        }
    }

    /**
     * Shows the error page and the network-error title if a load stays below the viewport's
     * maxProgress for viewport.timeout milliseconds.
     */
    public static class LoadTimeoutHandler extends MiddlewareAdapter implements SimpleMiddleware, ResponseMiddleware {

        /**
         * Last progress from handleStatus; TimeoutFilter reads it when the timer fires, which is
         * why it is not private, and resetTimer sets it to 0.
         */
        transient int progress;

        private Subscription timeout;

        @Override
        public void handleUrl(final WebViewContext context, String url, StopAction stop, NextAction next) {
            ViewportHolder.Viewport viewport = ViewportHolder.getInstance().getViewport();
            // Without a viewport config no timer can be set, so the load goes on without one.
            if (viewport == null) {
                next.proceed();
                return;
            }

            // Cancelling first keeps at most one timer per handler, the one for the newest URL.
            resetTimer();

            // Example: timeout 10000 and maxProgress 80; if progress is 60 after ten seconds the
            // tick passes the filter and the error shows, while at 80 or more it is dropped.
            timeout = Observable.timer(viewport.timeout, TimeUnit.MILLISECONDS)
                    .filter(TimeoutFilter.create(this, viewport))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object tick) {
                            onTimeout((Long) tick);
                        }

                        public void onTimeout(Long tick) {
                            // A host that is already finishing never shows the timeout
                            // error.
                            if (!context.getHost().isFinished()) {
                                context.getHost().showPlaceholder();
                                context.getHost().getController().setTitle(context.getHost().getActivity().getString(R.string.webv_txtNetworkError));
                            }
                        }
                    });

            next.proceed();
        }

        @Override
        public void handleStatus(WebViewContext context, int newProgress, StopAction stop, NextAction next) {
            progress = newProgress;
            // Progress goes to the title bar except when the web view started from the blank page
            // or the host has no title bar.
            if (!BlankPage.isBlankUrl(context.getWebView().getStartUrl())
                    && context.getHost().getTitleBar() != null) {
                context.getHost().getTitleBar().onProgress(newProgress);
            }
            next.proceed();
        }

        @Override
        public void handle(WebViewContext context, WebResponse error, StopAction stop, NextAction next) {
            // Any response, error or not, ends the timeout window for this load.
            resetTimer();
            next.proceed();
        }

        @Override
        public void handle(WebViewContext context, StopAction stop) {
            resetTimer();
        }

        private void resetTimer() {
            progress = 0;
            // An already finished subscription is not unsubscribed again; the field is cleared
            // either way, and progress starts from 0 for the next load.
            if (timeout != null && !timeout.isUnsubscribed()) {
                timeout.unsubscribe();
            }
            timeout = null;
        }

        @Override
        public void handleUrlLoaded(WebViewContext context, String title, StopAction stop, NextAction next) {
            // A title equal to the blank page's file name or to about:blank leaves the current
            // title unchanged.
            if (!TextUtils.equals(title, BlankPage.getFileName())
                    && !TextUtils.equals(title, "about:blank")) {
                context.getHost().getController().setTitle(title);
            }

            next.proceed();
        }
    }
}
