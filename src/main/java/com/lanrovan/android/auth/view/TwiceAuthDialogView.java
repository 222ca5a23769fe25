/*
 * Confirmation overlay that inflates its own layout, wires the OK button to onEnterAuth and the
 * cancel button to onExitAuth, and colours the OK button's text with the theme colour from
 * AuthManager.
 */
package com.lanrovan.android.auth.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.R;

public class TwiceAuthDialogView extends AbsAuthView
{
    public TwiceAuthDialogView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.auth_sdk_view_twice_auth, this);
        // onEnterAuth and onExitAuth are not defined here, so they come from AbsAuthView.
        findViewById(R.id.auth_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterAuth();
            }
        });
        findViewById(R.id.auth_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitAuth();
            }
        });
        ((TextView)findViewById(R.id.auth_ok)).setTextColor(AuthManager.getInstance().getThemeColor());
    }
}
