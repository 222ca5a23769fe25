/*
 * Registers the names of the agreement package's classes with WaxDim, each paired with one shared
 * WaxInfo that holds the library name and a version string.
 */
package com.lanrovan.android.agreement;

import androidx.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class DjAgreementSdk_ComLanrovanAndroidAgreement_GeneratedWaxDim extends WaxDim {
  
  public DjAgreementSdk_ComLanrovanAndroidAgreement_GeneratedWaxDim() {
    // 10 equals the number of registerWaxDim calls below, so adding or removing a class changes
    // both.
    super.init(10);
    // One WaxInfo instance is reused for every registration, so all ten classes carry identical
    // info.
    WaxInfo waxInfo = new WaxInfo("dj-agreement-sdk", "5.0.0");
    // Classes are registered through getName(), so renaming or moving a class updates its
    // registered name without editing any string here.
    this.registerWaxDim(AgreementCheckCallback.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.AgreementDialog.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.DialogButtons.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.DialogClickListener.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.AgreementNeutronService.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.PrivacyLinkCallback.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.AgreementManager.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.AgreementLinkSpan.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.AgreementVersionCallback.class.getName(), waxInfo);
    this.registerWaxDim(com.lanrovan.android.agreement.AgreementCallback.class.getName(), waxInfo);
  }
}
