/*
 * Mirrors the reply's JSON nesting: data is null when the reply lacks it. agreements starts as an
 * empty list and becomes null only if the reply explicitly sets it to null.
 */
package com.lanrovan.android.agreement.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of nt://sdk-user/getAgreements: {"data":{"agreements":[...]}}.
 */
public class AgreementBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<AgreementDetail> agreements = new ArrayList<>();

        public List<AgreementDetail> getAgreements() {
            return agreements;
        }

        public void setAgreements(List<AgreementDetail> agreements) {
            this.agreements = agreements;
        }
    }
}
