/*
 * Registers the class names of the entrance and SMS login activities with WaxDim under one shared
 * WaxInfo, after the constructor calls init(2), in the same form as the registration beside the
 * router.
 */
package com.lanrovan.android.edu.login.activity;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEduLoginRegister_ComLanrovanAndroidEduLoginActivity_GeneratedWaxDim extends WaxDim {
    public SdkEduLoginRegister_ComLanrovanAndroidEduLoginActivity_GeneratedWaxDim() {
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-edu-login-register","1.0.5");
        registerWaxDim(EntranceActivity.class.getName(), waxInfo);
        registerWaxDim(LoginWithSMSActivity.class.getName(), waxInfo);
    }
}
