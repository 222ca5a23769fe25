/*
 * Carries only the name that HttpDnsManager.query resolves.
 */
package com.lanrovan.httpdns;

/**
 * Stand-in for the HttpDNS service's query: the hostname to resolve.
 */
public class DnsQuery {
    private final String hostname;

    public DnsQuery(String hostname) {
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }
}
