/*
 * Untitled, transparent, non-cancelable dialog fragment that shows the loading layout until code
 * dismisses it.
 */
package com.lanrovan.android.auth.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanrovan.android.auth.R;

/**
 * Shown while the authorization is bound; the one who bound it dismisses it (tag "BindAuthDialog").
 */
public class BindAuthDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps can't close it, so only a dismiss call ends it.
        setCancelable(false);
        return inflater.inflate(R.layout.auth_sdk_view_loading, container, false);
    }
}
