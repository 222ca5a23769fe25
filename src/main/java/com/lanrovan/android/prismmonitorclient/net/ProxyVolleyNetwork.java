/*
 * Wraps a Volley Network so each request is timed, logged and turned into a timing record for a
 * hook listener. performRequest delegates to the wrapped network and measures elapsed wall-clock
 * milliseconds around that call. reportNet then builds a NetBean and passes it to
 * listening.onDone, unless the URL matches a configured prism namespace's meta or payload
 * endpoint. The netType given at construction is copied into every record.
 */
package com.lanrovan.android.prismmonitorclient.net;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanrovan.android.prismclient.config.ConfigBean;
import com.lanrovan.android.prismclient.config.PrismConfig;
import com.lanrovan.android.prismclient.send.PrismSend;
import com.lanrovan.android.prismmonitorclient.utlis.PrismMonitorUtils;

public class ProxyVolleyNetwork implements Network {

    private final Network mReal;
    private final NetHook.IHookListening listening;
    private final int netType;

    public ProxyVolleyNetwork(Network real, NetHook.IHookListening listening, int netType) {
        mReal = real;
        this.listening = listening;
        this.netType = netType;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Taken before delegating, so the cost covers the whole wrapped call, including any
        // retries it performs.
        long startTime = System.currentTimeMillis();
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
        } else {
            Log.d("NetMonitor", request.getUrl() + ":request start");
        }
        // A VolleyError thrown by the wrapped network propagates from here, before timing or
        // reporting, so failed requests produce no timing record.
        NetworkResponse response = mReal == null ? null : mReal.performRequest(request);
        long costTime = System.currentTimeMillis() - startTime;
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
        } else {
            Log.d("NetMonitor", request.getUrl() + ":request finish");
            Log.d("NetMonitor", request.getUrl() + ":cost time:" + costTime);
            Log.d("NetMonitor", request.getUrl() + ":response code " + response.statusCode);
        }
        reportNet(request, costTime, response);
        return response;
    }

    private void reportNet(Request<?> request, long costTime, NetworkResponse response) {
        // A cost of zero, when start and end read the same millisecond, skips the report; for
        // example 1000 ms at both points gives 0.
        if (request == null || costTime <= 0) return;
        if (request.getUrl() == null) return;

        // Requests sent by the prism client itself are not reported
        for (ConfigBean bean : PrismConfig.getInstance().getNamespaceList()) {
            // Uses contains rather than startsWith, so the namespace URL plus a prism path matches
            // anywhere in the request URL.
            String prefixUrl = bean.getUrl();
            if (request.getUrl().contains(prefixUrl + PrismSend.META_PATH)
                    || request.getUrl().contains(prefixUrl + PrismSend.PAYLOAD_PATH)) {
                return;
            }
        }
        NetBean netBean = new NetBean();
        netBean.url = request.getUrl();
        netBean.costTime = costTime;
        // Network state is read when the report is built, after the response, not when the request
        // started.
        netBean.netState = PrismMonitorUtils.getNetState();
        netBean.netType = netType;
        netBean.resCode = String.valueOf(response.statusCode);
        // If headers cannot be read, the record is still delivered, just without headers.
        try {
            netBean.headers = request.getHeaders().toString();
        } catch (AuthFailureError error) {
            error.printStackTrace();
            listening.onDone(netBean);
            return;
        }
        listening.onDone(netBean);
    }
}
