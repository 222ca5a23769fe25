package com.lanrovan.android.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.djagreementsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementDialogTest {

    @Test
    public void twoButtonDialogLinksThePrivacyTextAndReportsTheLeftButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementDialog dialog = new AgreementDialog(activity, new DialogButtons("不同意", "同意"));
        final int[] clicked = {0};
        final String[] link = {null};
        dialog.setClickListener((d, which) -> clicked[0] = which);
        dialog.setLinkListener(url -> link[0] = url);
        dialog.show();
        dialog.privacyUrl = "file:///privacy.html";

        assertEquals(View.GONE, dialog.findViewById(R.id.layout_one_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_two_button).getVisibility());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.txt_left)).getText().toString());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.txt_right)).getText().toString());

        TextView content = dialog.findViewById(R.id.agreement_content);
        Spanned text = (Spanned) content.getText();
        AgreementLinkSpan[] links = text.getSpans(0, text.length(), AgreementLinkSpan.class);
        assertEquals(2, links.length);
        assertEquals(activity.getString(R.string.privacy_content),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertEquals("file:///privacy.html", link[0]);

        dialog.findViewById(R.id.txt_left).performClick();
        assertEquals(Dialog.BUTTON_NEGATIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
