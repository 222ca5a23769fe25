/*
 * Serves OkHttp hostname lookups, using HttpDns only when resolution is switched on,
 * HttpDnsManager reports it is available, and the hostname is in domainSet; otherwise it uses the
 * system resolver. Every completed lookup records its path and timing in a DnsStates object. That
 * object goes to each registered listener before the addresses are returned. The switch, the
 * domain set and the listener map are static, so they are shared by every resolver instance.
 */
package com.lanrovan.android.httpclient;

import com.lanrovan.httpdns.DnsQuery;
import com.lanrovan.httpdns.HttpDnsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Dns;

/**
 * OkHttp的Dns实现，按条件选择HttpDns或系统DNS进行解析
 *
 */
public class HttpDnsResolver implements Dns {
    private final HttpDnsManager httpDns;
    /**
     * While this is false every lookup uses system DNS.
     */
    private static volatile boolean turnedOn;//为true时才会尝试使用HttpDns解析
    /**
     * Matched exactly against the hostname string OkHttp passes in; it is a synchronized set so it
     * can be read from lookup threads.
     */
    private static Set<String> domainSet;//使用HttpDns解析的域名集合
    /**
     * Keyed by clientId, so adding a second listener under the same key replaces the first.
     */
    private static Map<String, DnsStatesListener> listeners; //监听回调集合

    static {
        init();
    }

    public HttpDnsResolver(HttpDnsManager httpDns) {
        this.httpDns = httpDns;
    }

    /**
     * Creates both collections together, keyed on domainSet being null, so a repeated call keeps
     * the existing listeners.
     */
    static void init() {
        if (domainSet == null) {
            domainSet = Collections.synchronizedSet(new HashSet<String>());
            listeners = Collections.synchronizedMap(new HashMap<String, DnsStatesListener>());
        }
    }

    /**
     * 添加DnsStateListener
     *
     * @param clientId 监听器对应的键
     * @param listener 回调监听器
     */
    public static void addListener(String clientId, DnsStatesListener listener) {
        listeners.put(clientId, listener);
    }

    private static boolean isInDomainSet(String hostname) {
        return domainSet != null && domainSet.contains(hostname);
    }

    private static boolean isTurnedOn() {
        return turnedOn;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long startTime = System.currentTimeMillis();
        DnsStates dnsStates = new DnsStates();
        dnsStates.hostname = hostname;
        List<InetAddress> usedAddresses = null;
        // These three checks run in order, and each is guarded by usedAddresses being null, so the
        // first reason that applies wins; a host that is both switched off and outside domainSet
        // is recorded as the switched-off state. If the system lookup throws UnknownHostException,
        // it propagates and no listener is called.
        if (!isTurnedOn()) {
            dnsStates.state = DnsStates.turnOffState;
            usedAddresses = SYSTEM.lookup(hostname);
        }
        if (usedAddresses == null && !HttpDnsManager.isAvailable()) {
            dnsStates.state = DnsStates.nonMainlandState;
            usedAddresses = SYSTEM.lookup(hostname);
        }
        if (usedAddresses == null && !isInDomainSet(hostname)) {
            dnsStates.state = DnsStates.nonDomainState;
            usedAddresses = SYSTEM.lookup(hostname);
        }
        if (usedAddresses == null) {
            try {
                InetAddress[] lookup = httpDns.query(new DnsQuery(hostname));//使用HttpDns查询服务
                // An empty HttpDns answer falls back to the system resolver, but the state still
                // records that HttpDns returned nothing.
                if (lookup.length == 0) {
                    dnsStates.state = DnsStates.nonExistenceState;
                    usedAddresses = SYSTEM.lookup(hostname);
                } else {
                    dnsStates.state = DnsStates.successState;
                    usedAddresses = Arrays.asList(lookup);
                }
            } catch (IOException e) {
                dnsStates.state = DnsStates.queryErrorState;
                e.printStackTrace();
            }
        }
        if (usedAddresses == null) {
            usedAddresses = SYSTEM.lookup(hostname);//如果还是为空的话，尝试系统的DNS操作
        }
        dnsStates.useTime = System.currentTimeMillis() - startTime;
        dnsStates.addresses = usedAddresses;
        // A listener that throws stops the remaining listeners in the loop, but the lookup still
        // returns its addresses.
        try {
            if (listeners.size() != 0) {
                // Copied under the map's lock, so addListener on another thread can't break the loop
                for (DnsStatesListener listener : listeners.values().toArray(new DnsStatesListener[0])) {
                    listener.onDnsResolved(dnsStates);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On HttpDns success, this is the fixed-size Arrays.asList view of the queried array.
        return usedAddresses;
    }
}
