/*
 * Shows an agreement dialog that can't be cancelled, with tappable privacy and register links in
 * its text and one or two buttons. On show(), onCreate fills in default button text and lays out
 * the two-button row when both labels exist, otherwise the single-button row. It then builds the
 * linked text. A button tap goes to the DialogClickListener and dismisses the dialog, while a link
 * tap hands privacyUrl or registerUrl to the PrivacyLinkCallback. The caller sets the URL fields
 * and both listeners, and the listeners are read only when a tap happens.
 */
package com.lanrovan.android.agreement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.djagreementsdk.R;
import com.lanrovan.android.skyline.SkylineTracker;

public class AgreementDialog extends Dialog {

    private final Context context;
    private DialogButtons buttons;

    public AgreementDialog(Context context, DialogButtons buttons) {
        // The constructor's context is kept for reading the string and color resources used to
        // build the linked text.
        super(context, R.style.agreement_no_title_dialog);
        this.context = context;
        this.buttons = buttons;
        // Not cancelable, so the back key and outside touches can't close it; only a button tap
        // dismisses it.
        disableCancel();
    }

    private void disableCancel() {
        setCancelable(false);
    }

    private DialogClickListener clickListener;

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private PrivacyLinkCallback linkListener;

    public void setLinkListener(PrivacyLinkCallback linkListener) {
        this.linkListener = linkListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        // Defaults must be filled before setupButtons, which reads buttons and can't handle null.
        ensureButtonTexts();
        setupButtons();
    }

    /**
     * With no buttons object, or neither label set, the right label becomes the default text; a
     * lone left or right label is kept as given.
     */
    private void ensureButtonTexts() {
        if (buttons == null) {
            buttons = new DialogButtons(null, "我知道了");
        } else if (buttons.hasNoTexts()) {
            buttons.setRightText("我知道了");
        }
    }

    private void setupButtons() {
        // Two buttons need both labels non-empty. With only one label the single-button row is
        // used, and since setupOneButton sets no text, txt_know keeps its layout label.
        if (buttons.hasBothTexts()) {
            setupTwoButtons(buttons);
        } else {
            setupOneButton();
        }
        setupContent();
    }

    private void setupContent() {
        TextView textView = (TextView) findViewById(R.id.agreement_content);
        SpannableStringBuilder agreementText = buildAgreementText();
        textView.setText(agreementText);
        // LinkMovementMethod lets taps on the link spans reach their onClick; the transparent
        // highlight hides the selection background after a tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    private void setupOneButton() {
        findViewById(R.id.layout_one_button).setVisibility(View.VISIBLE);
        TextView txtKnow = (TextView) findViewById(R.id.txt_know);
        txtKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps once the dialog is no longer showing, so a late tap doesn't notify
                // the listener again.
                if (!isShowing()) {
                    return;
                }
                SkylineTracker.trackEvent("click_iknow_on_privacy_window");
                if (clickListener != null) {
                    // The single button counts as agreement, the same as the right button in the
                    // two-button layout.
                    clickListener.onButtonClick(AgreementDialog.this, Dialog.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    private void setupTwoButtons(DialogButtons buttons) {
        findViewById(R.id.layout_two_button).setVisibility(View.VISIBLE);
        TextView dialogLeft = (TextView) findViewById(R.id.txt_left);
        dialogLeft.setText(buttons.getLeftText());
        dialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShowing()) {
                    return;
                }
                if (clickListener != null) {
                    // Left button means refusal; AgreementManager answers it with clickedBtnId 1.
                    clickListener.onButtonClick(AgreementDialog.this, Dialog.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });

        TextView dialogRight = (TextView) findViewById(R.id.txt_right);
        dialogRight.setText(buttons.getRightText());
        dialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShowing()) {
                    return;
                }
                if (clickListener != null) {
                    // Right button means agreement; AgreementManager then stores the server
                    // version if newer and answers clickedBtnId 2.
                    clickListener.onButtonClick(AgreementDialog.this, Dialog.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    /**
     * 构建协议文本，为隐私政策和注册协议加上可点击的链接，
     * 点击隐私政策时上报 click_privacy
     */
    private SpannableStringBuilder buildAgreementText() {
        String content = context.getString(R.string.agreement_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        applyLinkSpan(builder, content, context.getString(R.string.privacy_content), new AgreementLinkSpan() {
            @Override
            public void onClick(View view) {
                SkylineTracker.trackEvent("click_privacy");
                if (linkListener != null) {
                    linkListener.onLinkClick(privacyUrl);
                }
            }
        });
        applyLinkSpan(builder, content, context.getString(R.string.register_content), new AgreementLinkSpan() {
            @Override
            public void onClick(View view) {
                if (linkListener != null) {
                    linkListener.onLinkClick(registerUrl);
                }
            }
        });
        return builder;
    }

    /**
     * Set by AgreementManager right after show() and handed to the link listener on a link tap;
     * registerUrl may be an empty string.
     */
    public String privacyUrl;
    public String registerUrl;

    private void applyLinkSpan(SpannableStringBuilder builder, String content, String subString, AgreementLinkSpan agreementLinkSpan) {
        assert content.length() > 0;
        assert subString.length() > 0;
        assert content.length() >= subString.length();
        assert builder != null;
        assert agreementLinkSpan != null;

        // Only the first occurrence gets spans, and an absent phrase leaves the text plain; for
        // content "Read privacy policy" and phrase "privacy policy", start is 5 and end is 19.
        int indexOfSubStr = content.indexOf(subString);
        if (indexOfSubStr == -1) {
            return;
        }
        int endOfSubstr = indexOfSubStr + subString.length();
        // Color and link span cover the same range; EXCLUSIVE_EXCLUSIVE keeps text inserted later
        // at either edge outside the link.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)),
                indexOfSubStr, endOfSubstr, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(agreementLinkSpan, indexOfSubStr, endOfSubstr, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
