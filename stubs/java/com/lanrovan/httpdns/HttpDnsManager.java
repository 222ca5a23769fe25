/*
 * isAvailable is fixed at true; query never throws UnknownHostException.
 */
package com.lanrovan.httpdns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the HttpDNS service (not to be had here): it answers a query through the system
 * resolver; a name it can't resolve gives an empty answer.
 */
public class HttpDnsManager {

    public static boolean isAvailable() {
        return true;
    }

    public InetAddress[] query(DnsQuery query) throws IOException {
        try {
            return InetAddress.getAllByName(query.getHostname());
        } catch (UnknownHostException e) {
            return new InetAddress[0];
        }
    }
}
