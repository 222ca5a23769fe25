/*
 * Singleton that starts a resolved Intent from the bundle's activity.
 */
package com.lanrovan.android.neutron.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.android.neutron.result.NeutronResultHelper;
import com.lanrovan.android.neutron.router.IBundle;

/**
 * Starts the Intent a target handler resolved. With a callback, the started screen's result is
 * passed back to it.
 */
public class IntentDispatcher {
    private static final IntentDispatcher instance = new IntentDispatcher();

    private IntentDispatcher() {
    }

    public static IntentDispatcher getInstance() {
        return instance;
    }

    public void dispatch(IBundle bundle, Intent intent) {
        Activity activity = bundle.getActivity();
        // With a callback, the Intent goes through NeutronResultHelper, whose fragment waits for
        // the result. Without one, the Intent is started directly and any result is lost. Either
        // way, the bundle must carry an activity.
        if (bundle.getCallBack() != null) {
            NeutronResultHelper.getInstance().startActivity(activity, bundle.getCallBack(), intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
