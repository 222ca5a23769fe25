/*
 * Error callback given to AppContextProvider at startup. Both methods have empty bodies, so
 * messages and failures are dropped.
 */
package com.lanrovan.android.aappedu;

import com.lanrovan.lib.common.app.ErrorCallback;

//  错误回调，“静默”处理即可，不需要什么交互
class SilentErrorCallback implements ErrorCallback {
    @Override
    public void onMessage(int code, String message) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }
}
