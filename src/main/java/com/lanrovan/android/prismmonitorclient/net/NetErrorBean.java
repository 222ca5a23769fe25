/*
 * Failed-request record carrying the response text and its hash.
 */
package com.lanrovan.android.prismmonitorclient.net;

public class NetErrorBean extends NetBean {

    public String responseInfoHash;
    public String responseInfo;

}
