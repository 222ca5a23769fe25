package com.lanrovan.android.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.djagreementsdk.R;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void twoButtonDialogLinksThePrivacyText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementDialog dialog = new AgreementDialog(activity, new DialogButtons("不同意", "同意"));
        final String[] link = {null};
        dialog.setLinkListener(url -> link[0] = url);
        dialog.show();
        dialog.privacyUrl = "file:///privacy.html";

        assertFalse(activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating}).getBoolean(0, true));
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
    }

    @Test
    public void agreementRoutesCheckTheStoredVersionAnswerTheButtonsAndThePrivacyPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NeutronBridge bridge = NeutronBridge.with(activity);
        List<String> answers = new ArrayList<>();
        INeutronCallBack callback = new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                answers.add(result);
            }

            @Override
            public void onError(NeutronError error) {
                answers.add("error " + error.getMessage());
            }
        };
        String show = "nt://dj-agreement-sdk/show_agreement_dialog?txtLeft=no&txtRight=yes";

        bridge.route("nt://dj-agreement-sdk/should_show_agreement", activity, callback);
        bridge.route(show, activity, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_left).performClick();
        bridge.route("nt://dj-agreement-sdk/should_show_agreement", activity, callback);
        bridge.route(show, activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_right).performClick();
        bridge.route("nt://dj-agreement-sdk/should_show_agreement", activity, callback);
        bridge.route("nt://dj-agreement-sdk/jump_to_private_agreement", activity, callback);

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("{\"result\":1}", "{\"clickedBtnId\":1}", "{\"result\":1}",
                "{\"clickedBtnId\":2}", "{\"result\":0}", "https://user.service.example/agreement/privacy.html"), answers);
    }
}
