/*
 * Builds the authorization overlay from an AuthData and its agreement, then runs the
 * authorize-and-bind chain when the user accepts. setData must come first: it stores both objects,
 * wires the listeners and picks the child view by status. On success, authorize marks the same
 * AuthData authorized, records it in AuthService and forwards onEnterAuth. Cancelling only
 * forwards onExitAuth.
 */
package com.lanrovan.android.auth.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wacai.webview.WebViewSdk;
import com.lanrovan.android.auth.AuthExitListener;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.AuthRestartListener;
import com.lanrovan.android.auth.AuthService;
import com.lanrovan.android.auth.R;
import com.lanrovan.android.auth.model.AgreementContent;
import com.lanrovan.android.auth.model.AgreementLink;
import com.lanrovan.android.auth.model.AuthAgreementInfo;
import com.lanrovan.android.auth.model.AuthData;
import com.lanrovan.android.auth.model.AuthResult2;
import com.lanrovan.android.auth.model.AuthUtil;
import com.lanrovan.android.auth.remote.AuthRequest;

/**
 * The overlay for one authorization: the agreement for a primary one, the confirm prompt
 * (TwiceAuthDialogView) for a secondary one. Confirming authorizes and binds at the auth host
 * before the exit listener is told; cancelling tells the restart listener.
 */
public class AssembleAuthDialogView extends AbsAuthView {
    private AuthData authData;
    private AuthResult2 authResult;

    public AssembleAuthDialogView(Context context) {
        super(context);
    }

    public void setData(AuthData authData, AuthResult2 authResult, AuthExitListener exitListener,
                        AuthRestartListener restartListener) {
        this.authData = authData;
        this.authResult = authResult;
        setListeners(exitListener, restartListener);
        // Clears the previous child, so calling setData again replaces the overlay instead of
        // stacking a second one.
        removeAllViews();
        // Any status other than STATUS_PRIMARY, including authorized, takes the confirm-prompt
        // branch.
        if (AuthUtil.isPrimary(authData.authStatus)) {
            LayoutInflater.from(getContext()).inflate(R.layout.auth_sdk_view_agreement, this);
            showAgreement(authResult.agreementInfo.agreementContent);
            findViewById(R.id.auth_ok).setOnClickListener(v -> authorize());
            findViewById(R.id.auth_cancel).setOnClickListener(v -> onExitAuth());
        } else {
            TwiceAuthDialogView twiceView = new TwiceAuthDialogView(getContext());
            // The prompt's confirm runs this view's authorize, and its cancel goes to this view,
            // which forwards it to the restart listener.
            twiceView.setListeners(this::authorize, this);
            addView(twiceView);
        }
    }

    private void showAgreement(AgreementContent content) {
        ((TextView) findViewById(R.id.auth_title)).setText(getContext().getString(
                R.string.auth_sdk_agreement_title, content.sourceName, content.targetName));
        LinearLayout items = (LinearLayout) findViewById(R.id.auth_items);
        // Each item becomes a bullet-prefixed TextView appended after any views already in the
        // container.
        for (String item : content.agreementItems) {
            TextView itemView = new TextView(getContext());
            itemView.setText("· " + item);
            items.addView(itemView);
        }
        LinearLayout links = (LinearLayout) findViewById(R.id.auth_links);
        for (final AgreementLink link : content.agreementLinks) {
            TextView linkView = new TextView(getContext());
            linkView.setText(link.title);
            linkView.setTextColor(AuthManager.getInstance().getThemeColor());
            // Each iteration's link is captured separately, so every view opens its own URL.
            linkView.setOnClickListener(v -> WebViewSdk.open(getContext(), link.link));
            links.addView(linkView);
        }
        TextView ok = (TextView) findViewById(R.id.auth_ok);
        ok.setTextColor(AuthManager.getInstance().getThemeColor());
        // Null texts keep the labels from the inflated layout.
        if (content.okBntText != null) {
            ok.setText(content.okBntText);
        }
        if (content.cancelBntText != null) {
            ((TextView) findViewById(R.id.auth_cancel)).setText(content.cancelBntText);
        }
    }

    private void authorize() {
        final AuthAgreementInfo info = authResult.agreementInfo;
        // This is null when the view sits in a non-activity context. The chain then runs with a
        // null activity and skips the dialog dismissal.
        final Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        // Two requests run in sequence, with the tip from authorize passed to bindAuth. A failure
        // in either goes to the error branch, which shows a long toast and leaves the status
        // unchanged.
        AuthRequest.authorize(info.sourceBid, info.targetBid, info.agreementVersion)
                .flatMap(tip -> AuthRequest.bindAuth(info.sourceBid, info.targetBid, tip, activity))
                .subscribe(bound -> {
                    if (activity != null) {
                        // Finds the BindAuthDialog by its tag. dismissAllowingStateLoss avoids an
                        // exception if the activity has already saved its state.
                        Fragment dialog = activity.getFragmentManager().findFragmentByTag("BindAuthDialog");
                        if (dialog instanceof DialogFragment) {
                            ((DialogFragment) dialog).dismissAllowingStateLoss();
                        }
                    }
                    // Mutates the caller's AuthData, so it is already authorized when it is stored
                    // and when the listeners run.
                    authData.authStatus = AuthUtil.STATUS_AUTHORIZED;
                    AuthService.getInstance().putAuth(authData);
                    onEnterAuth();
                }, error -> Toast.makeText(getContext(), "数据异常, 请稍后重试", Toast.LENGTH_LONG).show());
    }
}
