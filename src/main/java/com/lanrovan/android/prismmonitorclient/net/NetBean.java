/*
 * Mutable record of one finished request. It reaches PrismNetwork.postNet through
 * NetHook.IHookListening.onDone, and postNet copies its fields into the report map.
 */
package com.lanrovan.android.prismmonitorclient.net;

public class NetBean {
    public String url;
    //收到请求所消耗的时间
    public long costTime;
    public String netState;
    public String resCode;
    public String headers;
    /**
     * Holds NET_TYPE_VOLLEY or NET_TYPE_OKHTTP, as set by the hook that caught the request;
     * postNet adds DNS details only for the okhttp value.
     */
    public int netType;

    public static int NET_TYPE_VOLLEY = 0;
    public static int NET_TYPE_OKHTTP = 1;

    @Override
    public String toString() {
        return "NetBean{" +
                "url='" + url + '\'' +
                ", costTime=" + costTime +
                ", netState='" + netState + '\'' +
                ", resCode='" + resCode + '\'' +
                ", headers='" + headers + '\'' +
                ", netType=" + netType +
                '}';
    }
}
