/*
 * Plain data holder whose public fields are filled from the user center's login answer; the expiry
 * fields are longs whose unit is not set here.
 */
package com.lanrovan.android.loginregistersdk.model;

/**
 * The account the user center answers a login with.
 */
public class LrAccountResp {
    public String account;
    public String uuid;
    public long uid;
    public String email;
    public boolean emailActivated;
    public String mobNum;
    public boolean mobActivated;
    public String token;
    public long tokenExpire;
    public String refreshToken;
    public long refreshTokenExpire;
}
