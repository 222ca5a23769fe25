/*
 * Registers the main and secondary toast classes by name under one sdk-user WaxInfo, calling init
 * with 2 before either registration.
 */
package com.lanrovan.android.loginregistersdk.toast;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkUser_ComLanrovanAndroidLoginregistersdkToast_GeneratedWaxDim extends WaxDim {

	public SdkUser_ComLanrovanAndroidLoginregistersdkToast_GeneratedWaxDim() {
		super.init(2);
		WaxInfo info = new WaxInfo("sdk-user", "3.0.14");
		// Both registrations receive the same WaxInfo object.
		registerWaxDim(ToastWaxDimMain.class.getName(), info);
		registerWaxDim(ToastWaxDimSecondary.class.getName(), info);
	}

}
