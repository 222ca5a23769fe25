/*
 * Contract for handling incoming bridge data, sending a call out by method name, and resetting.
 */
package com.android.wacai.webview;

public interface JsBridgeHandler {
    String handle(String data);
    void send(String method, String data);
    void reset();
}
