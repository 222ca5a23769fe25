package com.lanrovan.android.httpclient;

/**
 * 监听DNS请求，获取一些DNS请求结果的统计数据
 *
 */
public interface DnsStatesListener {
    //每次DNS解析完成之后会调用此方法，传入DnsStates数据
    void onDnsResolved(DnsStates dnsStates);
}
