/*
 * Exposes the agreement flow as three Neutron route targets, each taking an Activity, a data
 * string and an INeutronCallBack. They forward to AgreementManager and turn its outcomes into
 * callback replies: an NtResult flag of 1 or 0, the dialog's JSON replies, or the privacy path.
 */
package com.lanrovan.android.agreement;

import android.app.Activity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.lanrovan.android.agreement.bean.NtResult;
import com.lanrovan.android.json.JsonHelper;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import org.json.JSONObject;

@Keep
public class AgreementNeutronService {
    /**
     * 判断用户是否同意最新的协议
     *
     */
    @Target("dj-agreement-sdk_should_show_agreement_1565258430954_1")
    public void shouldShowAgreementDialog(final Activity activity, String data, final INeutronCallBack callback) {
        AgreementManager.checkAgreement(activity, new AgreementCheckCallback() {
            @Override
            public void onAgreementNeeded() {
                // 1 means the stored version is behind the server's; 0 covers both an up-to-date
                // store and a failed version request.
                NtResult result = new NtResult(1);
                callback.onDone(JSON.toJSONString(result));
            }

            @Override
            public void onAgreementNotNeeded() {
                NtResult result = new NtResult(0);
                callback.onDone(JSON.toJSONString(result));
            }
        });


    }

    /**
     * 显示用户协议框
     * 1.显示隐私协议
     * 2.点击同意，则关闭对话框，并更新本地协议版本号
     * 3.点击不同意，则关闭对话框，并回调 clickedBtnId 为 1
     */
    @Target("dj-agreement-sdk_show_agreement_dialog_1565262653933_1")
    public void showAgreementDialog(Activity activity, String data, final INeutronCallBack callback) {
        String txtLeft = null;
        String txtRight = null;
        try {
            JSONObject jsonObject = JsonHelper.parse(data);
            // org.json getString throws on a missing key, and txtLeft is assigned only after
            // txtRight is read, so both labels are set or both stay null. For example, data with
            // only txtLeft gives two nulls and the single default button.
            String left = jsonObject.getString("txtLeft");
            txtRight = jsonObject.getString("txtRight");
            txtLeft = left;

        } catch (Exception e) {
            //iGnored
        }
        DialogButtons buttons = new DialogButtons(txtLeft, txtRight);
        AgreementManager.showPrivacyDialog(activity, buttons, callback);
    }

    /**
     * 跳转隐私协议，返回协议
     *
     */
    @Target("dj-agreement-sdk_jump_to_private_agreement_1565232522598_1")
    public void jumpToPrivateAgreement(final Activity activity, String data, final INeutronCallBack callback) {
        AgreementManager.fetchAgreements(activity, new AgreementCallback() {

            @Override
            public void onSuccess(String privacyPath, String registerUrl) {
                if (callback != null) {
                    // The privacy path may be an empty string when only a register agreement was
                    // found.
                    callback.onDone(privacyPath);
                }
            }

            @Override
            public void onError(NeutronError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

        });
    }
}
