/*
 * Registers the main uikit class by name with an sdk-user WaxInfo, calling init with 1 first.
 */
package com.lanrovan.android.loginregistersdk.uikit;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkUser_ComLanrovanAndroidLoginregistersdkUikit_GeneratedWaxDim extends WaxDim {

	public SdkUser_ComLanrovanAndroidLoginregistersdkUikit_GeneratedWaxDim() {
		super.init(1);
		WaxInfo info = new WaxInfo("sdk-user", "3.0.14");
		// The name comes from getName, so renaming or moving the class changes the registered
		// string.
		registerWaxDim(UikitWaxDimMain.class.getName(), info);
	}

}
