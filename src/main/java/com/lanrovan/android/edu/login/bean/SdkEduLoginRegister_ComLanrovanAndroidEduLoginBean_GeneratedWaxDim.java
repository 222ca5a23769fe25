/*
 * Registers the three agreement-related classes of this package by class name, each paired with
 * one shared WaxInfo built from a module name and a version string.
 */
package com.lanrovan.android.edu.login.bean;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEduLoginRegister_ComLanrovanAndroidEduLoginBean_GeneratedWaxDim extends WaxDim {

    public SdkEduLoginRegister_ComLanrovanAndroidEduLoginBean_GeneratedWaxDim() {
        // Receives 3, the number of classes registered below.
        super.init(3);

        WaxInfo mWaxInfo_EduLogin = new WaxInfo("sdk-edu-login-register", "1.0.5");

        registerWaxDim(Agreement.class.getName(), mWaxInfo_EduLogin);
        registerWaxDim(AgreementBean.class.getName(), mWaxInfo_EduLogin);
        registerWaxDim(LoginAgreementsResult.class.getName(), mWaxInfo_EduLogin);
    }
}
