/*
 * Plain holder for one agreement's description: its type, display name, a path for an offline copy
 * and the URL it is served from. Each field is read and written through a getter and setter pair
 * with no checks, so any of them may be null.
 */
package com.lanrovan.android.agreement.bean;

public class AgreementDetail {
    private String agreementType;
    private String agreementName;
    private String offlinePath;
    private String agreementUrl;

    public String getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
