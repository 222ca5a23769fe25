/*
 * checkAgreement decides first, and the privacy dialog is shown only when it reports that an
 * agreement is needed; the dialog's result then arrives as a JSON string in onDone. A result with
 * a url opens that page in the web view and leaves the screen open. A result with clickedBtnId 1
 * finishes the activity, and anything else does nothing.
 */
package com.lanrovan.android.aappedu.support;

import android.app.Activity;

import com.android.wacai.webview.WebViewSdk;
import com.lanrovan.android.agreement.AgreementCheckCallback;
import com.lanrovan.android.agreement.AgreementManager;
import com.lanrovan.android.agreement.DialogButtons;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the privacy agreement when the server has a newer one than the user accepted: a link
 * opens its page, declining closes the app's screen.
 */
public class AgreementHelper {

    public static void showAgreementIfNeeded(final Activity activity) {
        AgreementManager.checkAgreement(activity, new AgreementCheckCallback() {
            @Override
            public void onAgreementNeeded() {
                AgreementManager.showPrivacyDialog(activity, new DialogButtons("不同意", "同意"), new INeutronCallBack() {
                    @Override
                    public void onDone(String result) {
                        JSONObject json;
                        // An unparseable result is ignored, dropping the dialog's outcome.
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            return;
                        }
                        // url is checked first, so a result with both url and clickedBtnId 1 opens
                        // the page without finishing; a missing clickedBtnId reads as 0.
                        if (json.has("url")) {
                            WebViewSdk.open(activity, json.optString("url"));
                        } else if (json.optInt("clickedBtnId") == 1) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(NeutronError error) {
                    }
                });
            }

            @Override
            public void onAgreementNotNeeded() {
            }
        });
    }
}
