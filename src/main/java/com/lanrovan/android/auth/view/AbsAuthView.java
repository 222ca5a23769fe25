/*
 * Base overlay view that implements both listener interfaces itself and forwards each event to the
 * listener given to setListeners. Subclasses and child views can therefore call onEnterAuth or
 * onExitAuth on it without knowing who listens.
 */
package com.lanrovan.android.auth.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanrovan.android.auth.AuthExitListener;
import com.lanrovan.android.auth.AuthRestartListener;

/**
 * An authorization overlay: confirming tells the exit listener, cancelling the restart listener.
 */
public abstract class AbsAuthView extends FrameLayout implements AuthExitListener, AuthRestartListener {
    private AuthExitListener exitListener;
    private AuthRestartListener restartListener;

    public AbsAuthView(Context context) {
        super(context);
    }

    public void setListeners(AuthExitListener exitListener, AuthRestartListener restartListener) {
        this.exitListener = exitListener;
        this.restartListener = restartListener;
    }

    @Override
    public void onEnterAuth() {
        // If setListeners has not run, or the listener given was null, the event is dropped.
        if (exitListener != null) {
            exitListener.onEnterAuth();
        }
    }

    @Override
    public void onExitAuth() {
        if (restartListener != null) {
            restartListener.onExitAuth();
        }
    }
}
