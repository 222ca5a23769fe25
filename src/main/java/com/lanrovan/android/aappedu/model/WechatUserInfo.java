/*
 * Read-only nickname and avatar URL with no setters, filled reflectively.
 */
package com.lanrovan.android.aappedu.model;

/**
 * The WeChat profile of the logged-in user.
 */
public class WechatUserInfo {
    private String nickName;
    private String headImgUrl;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
