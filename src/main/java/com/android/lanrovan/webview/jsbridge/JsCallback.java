/*
 * Lets a handler end a bridge call with a result, an error message or a coded failure.
 */
package com.android.lanrovan.webview.jsbridge;

/**
 * Answers one JS bridge call back to the page.
 */
public interface JsCallback {
    void success(String data);

    void error(String message);

    void fail(int code, String message);
}
