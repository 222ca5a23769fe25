/*
 * Holds a response's code string and its AgreementBean payload.
 */
package com.lanrovan.android.edu.login.bean;

import androidx.annotation.Keep;

@Keep
public class LoginAgreementsResult {
    public AgreementBean data;
    public String code;
}
