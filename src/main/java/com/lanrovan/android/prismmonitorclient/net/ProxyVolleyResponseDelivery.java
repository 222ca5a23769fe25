/*
 * Wraps a Volley ResponseDelivery, forwarding every response and error to the wrapped delivery and
 * also reporting errors to a hook listener. postError forwards first. Then, only while an active
 * network is connected, reportNetError builds a NetErrorBean with the URL, network state, a
 * shortened stack trace and a frame hash, and passes it to listening.onError. Errors from a
 * configured prism namespace's meta or payload endpoints are skipped, so the client's own uploads
 * are not reported.
 */
package com.lanrovan.android.prismmonitorclient.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;
import com.lanrovan.android.prismclient.config.ConfigBean;
import com.lanrovan.android.prismclient.config.PrismConfig;
import com.lanrovan.android.prismclient.send.PrismSend;
import com.lanrovan.android.prismmonitorclient.utlis.PrismMonitorUtils;

public class ProxyVolleyResponseDelivery implements ResponseDelivery {

    private ResponseDelivery mReal;
    private final NetHook.IHookListening listening;

    public ProxyVolleyResponseDelivery(ResponseDelivery real, NetHook.IHookListening listening) {
        mReal = real;
        this.listening = listening;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        // With no wrapped delivery, the response is dropped and no callback runs.
        if (mReal == null) {
        } else {
            mReal.postResponse(request, response);
        }
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        if (mReal == null) {
        } else {
            mReal.postResponse(request, response,runnable);
        }
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        if (mReal == null) {
        } else {
            mReal.postError(request, error);
        }

        // Checked after forwarding, so the app's error callback runs even when offline; errors
        // raised while offline are not reported.
        if (!PrismMonitorUtils.isNetworkAvailable()) {
            return;
        } else {
            reportNetError(request, error);
        }
    }
    private void reportNetError(Request<?> request, VolleyError error) {
        if (request == null) return;
        if (request.getUrl() == null) return;

        // Requests sent by the prism client itself are not reported
        for (ConfigBean bean : PrismConfig.getInstance().getNamespaceList()) {
            // Same exclusion rule as the timing proxy: contains on the namespace URL plus the meta
            // or payload path.
            String prefixUrl = bean.getUrl();
            if (request.getUrl().contains(prefixUrl + PrismSend.META_PATH)
                    || request.getUrl().contains(prefixUrl + PrismSend.PAYLOAD_PATH)) {
                return;
            }
        }
        String responseInfo = PrismMonitorUtils.getStackTrace(null, error);
        String url = request.getUrl();
        NetErrorBean netBean = new NetErrorBean();
        netBean.url = url;
        netBean.netState = PrismMonitorUtils.getNetState();
        netBean.responseInfo = PrismMonitorUtils.getStackTrace(null, error);
        // 计算出需要截取的字符串长度
        int length = 1024 > responseInfo.length() ? responseInfo.length() : 1024;

        // getStackTrace already caps the text at 512 KB; this keeps only the first 1024
        // characters. A 3000-character trace becomes 1024, and a 600-character trace is kept
        // whole.
        netBean.responseInfo = responseInfo.substring(0, length);
        // Hashes the full error, not the shortened text, so errors with the same call path share a
        // hash.
        netBean.responseInfoHash = PrismMonitorUtils.getStackTraceHash(error);
        listening.onError(netBean);
    }
}
