/*
 * Registers the class names of CallbackHolder and EduLoginRouter with WaxDim under one shared
 * WaxInfo, after the constructor calls init(2).
 */
package com.lanrovan.android.edu.login;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEduLoginRegister_ComLanrovanAndroidEduLogin_GeneratedWaxDim extends WaxDim {
    public SdkEduLoginRegister_ComLanrovanAndroidEduLogin_GeneratedWaxDim() {
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-edu-login-register","1.0.5");
        registerWaxDim(CallbackHolder.class.getName(), waxInfo);
        registerWaxDim(EduLoginRouter.class.getName(), waxInfo);
    }
}
