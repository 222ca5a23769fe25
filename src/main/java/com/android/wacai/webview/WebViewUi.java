/*
 * UI contract that configures a page from WebViewOptions, sets its title and context, and exposes
 * an ActionDispatcher.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.bridge.ActionDispatcher;

public interface WebViewUi {

    ActionDispatcher getHelper();

    void configure(WebViewContext context, WebViewOptions options);

    void setTitle(CharSequence title);

    void setWebViewContext(WebViewContext context);

    /**
     * Shared implementation whose configure, setTitle and setWebViewContext do nothing. getHelper
     * builds one ActionDispatcher for this object, with null as the second argument, on first use
     * and returns that same instance on later calls.
     */
    WebViewUi NONE = new WebViewUi() {
        WebViewOptions options = new WebViewOptions();
        private ActionDispatcher helper;

        @Override
        public ActionDispatcher getHelper() {
            if (helper == null) {
                helper = new ActionDispatcher(this, null);
            }

            return helper;
        }

        @Override
        public void configure(WebViewContext context, WebViewOptions options) {
        }

        @Override
        public void setTitle(CharSequence title) {

        }

        @Override
        public void setWebViewContext(WebViewContext context) {

        }
    };

}
