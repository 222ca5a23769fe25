/*
 * Agreement list and checkbox flag with getters only. agreements is null unless filled from
 * outside, and focus defaults to false.
 */
package com.lanrovan.android.edu.login.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AgreementBean {
    private ArrayList<Agreement> agreements;
    /**
     * The agreement box starts checked.
     */
    private boolean focus;

    public ArrayList<Agreement> getAgreements() {
        return agreements;
    }

    public boolean isFocus() {
        return focus;
    }
}
