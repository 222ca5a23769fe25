/*
 * Connects request monitoring to report sending. init installs NetHook with a listener that
 * forwards finished and failed requests to postNet and postNetError. It also registers a DNS
 * listener that stores each resolution by hostname. postNet reads those stored results to add IP
 * and DNS timing to okhttp requests, so a request is only enriched if its host was resolved after
 * init.
 */
package com.lanrovan.android.prismmonitorclient.net;

import android.util.Log;

import com.lanrovan.android.httpclient.DnsStates;
import com.lanrovan.android.httpclient.DnsStatesListener;
import com.lanrovan.android.httpclient.HttpDnsResolver;
import com.lanrovan.android.prismclient.PrismClient;
import com.lanrovan.android.prismmonitorclient.utlis.PrismMonitorUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PrismNetwork {

    /**
     * Keyed by hostname; a newer result for the same host replaces the old one. Nothing is ever
     * removed, so the map grows by one entry per distinct host. It is synchronized because the DNS
     * listener writes while postNet reads.
     */
    private final Map<String, DnsStates> dnsStatesMap = Collections.synchronizedMap(new HashMap<>());

    public PrismNetwork() {
    }

    /**
     * Sets up the hooks first, then the DNS listener under the name "prism". Resolutions that
     * happen before the listener is added are not recorded.
     */
    public void init() {
        NetHook netHook = new NetHook();
        netHook.hook(new NetHook.IHookListening() {

            @Override
            public void onDone(NetBean netBean) {
                postNet(netBean);
            }

            @Override
            public void onError(NetErrorBean netBean) {
                postNetError(netBean);
            }

        });
        HttpDnsResolver.addListener("prism", new DnsStatesListener() {
            @Override
            public void onDnsResolved(DnsStates dnsStates) {
                Log.d("PrismNetwork", "onLookUp: " + dnsStates.toString());
                dnsStatesMap.put(dnsStates.hostname, dnsStates);
            }
        });
    }

    void postNet(NetBean netBean) {
        Map<String, String> content = new HashMap<>();
        content.put(NetConstant.K_URL, netBean.url);
        content.put(NetConstant.K_COST_TIME, String.valueOf(netBean.costTime));
        content.put(NetConstant.K_NET_STATE, netBean.netState);
        content.put(NetConstant.K_HEADERS, netBean.headers);
        content.put(NetConstant.K_RES_CODE, netBean.resCode);
        //okhttp进行dns统计
        if (netBean.netType == NetBean.NET_TYPE_OKHTTP) {
            // The key comes from the request URL's hostname. If nothing is stored for it, the
            // report is sent without IP or DNS fields.
            DnsStates dnsStates = dnsStatesMap.get(PrismMonitorUtils.getHostname4Url(netBean.url));
            if (dnsStates == null) {
                //nothing
            } else {
                content.put(NetConstant.K_IP, dnsStates.addresses.toString());
                content.put(NetConstant.K_DNS_COST_TIME, String.valueOf(dnsStates.useTime));
                content.put(NetConstant.K_DNS_STATE, dnsStates.state);
            }

        }
        Log.d("PrismNetwork", "postNet: " + content);
        // All data goes in the map; the byte payload is null.
        PrismClient.getInstance().send(NetConstant.PRISM_NET_TYPE, content, null);
    }

    /**
     * Error reports carry no cost time, headers or response code, only the URL, the state and the
     * response text with its hash.
     */
    void postNetError(NetErrorBean netBean) {
        Map<String, String> content = new HashMap<>();
        content.put(NetConstant.K_URL, netBean.url);
        content.put(NetConstant.K_NET_STATE, netBean.netState);
        content.put(NetConstant.K_RESPONSE_INFO, netBean.responseInfo);
        content.put(NetConstant.K_RESPONSE_INFO_HASH, netBean.responseInfoHash);
        PrismClient.getInstance().send(NetConstant.PRISM_NET_ERROR_TYPE, content, null);
    }

}
