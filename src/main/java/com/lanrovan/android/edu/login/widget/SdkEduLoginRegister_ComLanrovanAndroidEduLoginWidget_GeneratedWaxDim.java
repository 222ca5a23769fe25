/*
 * Registers CodeCountDownTimer by class name with a WaxInfo built from the module name and version
 * string. init receives 1 for the single registration.
 */
package com.lanrovan.android.edu.login.widget;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEduLoginRegister_ComLanrovanAndroidEduLoginWidget_GeneratedWaxDim extends WaxDim {

    public SdkEduLoginRegister_ComLanrovanAndroidEduLoginWidget_GeneratedWaxDim() {
        super.init(1);

        WaxInfo mWaxInfo_EduLogin = new WaxInfo("sdk-edu-login-register", "1.0.5");

        registerWaxDim(CodeCountDownTimer.class.getName(), mWaxInfo_EduLogin);
    }
}
