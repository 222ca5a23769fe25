/*
 * Registers AgreementUtils by class name with a WaxInfo built from the module name and version
 * string. init receives 1 for the single registration.
 */
package com.lanrovan.android.edu.login.utils;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEduLoginRegister_ComLanrovanAndroidEduLoginUtils_GeneratedWaxDim extends WaxDim {

    public SdkEduLoginRegister_ComLanrovanAndroidEduLoginUtils_GeneratedWaxDim() {
        super.init(1);

        WaxInfo mWaxInfo_EduLogin = new WaxInfo("sdk-edu-login-register", "1.0.5");

        registerWaxDim(AgreementUtils.class.getName(), mWaxInfo_EduLogin);
    }
}
