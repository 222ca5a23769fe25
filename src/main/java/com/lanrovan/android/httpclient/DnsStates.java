/*
 * Mutable record of one hostname lookup, filled in by HttpDnsResolver.lookup and then handed to
 * every DnsStatesListener.
 */
package com.lanrovan.android.httpclient;

import java.net.InetAddress;
import java.util.List;

/**
 * DNS解析过程中的一些状态值
 *
 */
public class DnsStates {
    /**
     * lookup stores one of these values in state to record which branch produced the addresses;
     * for example, a query error means HttpDns threw and the system DNS supplied the result.
     */
    public static String turnOffState = "WAC_DNS_TURN_OFF";
    public static String nonMainlandState = "WAC_DNS_NON_MAINLAND";
    public static String nonDomainState = "WAC_DNS_NON_DOMAIN_LIST";
    public static String nonExistenceState = "WAC_DNS_NONEXISTENCE_ADDRESS";
    public static String queryErrorState = "WAC_DNS_QUERY_ERROR";
    public static String successState = "WAC_DNS_SUCCESS";

    public String hostname;
    public String state;
    public String type;
    public List<InetAddress> addresses;
    /**
     * Milliseconds from the start of the lookup until the addresses were chosen, including any
     * system DNS fallback; listener time is not counted.
     */
    public long useTime;

    @Override
    public String toString() {
        return "DNSStates{" +
                "hostname='" + hostname + '\'' +
                ", states='" + state + '\'' +
                ", type='" + type + '\'' +
                ", addresses=" + addresses +
                ", useTime=" + useTime +
                '}';
    }
}
