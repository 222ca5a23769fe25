/*
 * Read-only agreement name and URL with no setters; @Keep stops shrinking from removing or
 * renaming them.
 */
package com.lanrovan.android.edu.login.bean;

import androidx.annotation.Keep;

@Keep
public class Agreement {
    private String agreementName;
    private String agreementUrl;

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
