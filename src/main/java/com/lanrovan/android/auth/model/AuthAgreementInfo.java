/*
 * The agreement between a source and a target bid, with the version sent when authorizing.
 */
package com.lanrovan.android.auth.model;

public class AuthAgreementInfo {
    public String sourceBid;
    public String targetBid;
    public int agreementVersion;
    public AgreementContent agreementContent;
}
