/*
 * Holds one static callback that the router stores and the login screens later read, report to and
 * clear.
 */
package com.lanrovan.android.edu.login;

import com.lanrovan.android.neutron.router.INeutronCallBack;

public class CallbackHolder {

    private static INeutronCallBack callback;

    public static void setCallBack(INeutronCallBack cb) {
        callback = cb;
    }

    public static INeutronCallBack getCallBack() {
        return callback;
    }
}
