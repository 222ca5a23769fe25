package com.lanrovan365.share;

/**
 * STAND-IN for the share SDK (WeChat, QQ and Weibo can't be had here): the platforms an app
 * registration is for.
 */
public enum AuthType {
    TYPE_WEIXIN,
    TYPE_WEIXIN_CIRCLE,
    TYPE_QQ,
    TYPE_SINA_WEIBO
}
