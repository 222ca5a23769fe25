/*
 * Event type names and map keys used by PrismNetwork to build "net" and "netError" reports.
 */
package com.lanrovan.android.prismmonitorclient.net;

public class NetConstant {
    public static final String PRISM_NET_TYPE = "net";
    public static final String PRISM_NET_ERROR_TYPE = "netError";

    public static final String K_URL = "URL";
    public static final String K_COST_TIME = "COST_TIME";
    public static final String K_NET_STATE = "NET_STATE";
    public static final String K_HEADERS = "HEADERS";
    public static final String K_RESPONSE_INFO_HASH = "RESPONSE_INFO_HASH";
    public static final String K_RESPONSE_INFO = "RESPONSE_INFO";
    public static final String K_RES_CODE = "RES_CODE";

    /**
     * postNet fills these three keys only for okhttp requests whose host has a recorded DNS
     * result.
     */
    public static final String K_IP = "IP";
    public static final String K_DNS_COST_TIME = "DNS_COST_TIME";
    public static final String K_DNS_STATE = "DNS_STATE";

}
