/*
 * Lazily builds one shared OkHttpClient whose hostname lookups go through HttpDnsResolver. The
 * static block prepares the resolver's shared sets before any instance exists. The constructor
 * initialises HttpDnsManager and builds a base client with persistent cookies and timeouts. It
 * then gives that base client to HttpDnsManager and derives the public client from it with only
 * the Dns replaced.
 */
package com.lanrovan.android.httpclient;

import android.content.Context;

import com.lanrovan.android.httpclient.cookie.PersistentCookieJar;
import com.lanrovan.android.httpclient.cookie.SharedPrefsCookieStore;
import com.lanrovan.httpdns.HttpDnsManager;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 对外提供统一的OkHttpClient，域名解析经过HttpDnsResolver
 */
public class HttpClientManager {
    static {
        // Creates the resolver's domain set and listener map early; HttpDnsResolver's own static
        // block also calls init, and the second call does nothing because domainSet is then
        // non-null.
        HttpDnsResolver.init();
    }

    //单例模式
    private static volatile HttpClientManager instance;

    private final HttpDnsManager httpDns;
    private final OkHttpClient client;

    /**
     * Double-checked locking on the volatile instance means only one manager is ever built; the
     * first call needs AppContextProvider to already hold a context.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager(getAppContext());
                }
            }
        }
        return instance;
    }

    private HttpClientManager(Context context) {
        HttpDnsManager.initialize(context);
        OkHttpClient okHttpClient = createClient(context);
        //在okHttp请求之前，使用该代理类进行域名解析
        httpDns = new HttpDnsManager(okHttpClient, context);
        // newBuilder copies the base client's settings, so cookies and the 10 s read and 3 s
        // connect timeouts carry over; httpDns keeps the base client, which has no
        // HttpDnsResolver.
        client = okHttpClient.newBuilder()
                .dns(new HttpDnsResolver(httpDns))
                .build();//利用建造者模式对okHttpClient进行配置
    }

    /**
     * okHttp客户端配置，含可持久化的cookie与超时处理
     *
     * @param context 上下文
     * @return OkHttpClient
     */
    private OkHttpClient createClient(Context context) {
        return new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(SharedPrefsCookieStore.create(context)))
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static Context getAppContext() {
        return AppContextProvider.getInstance().getContext();
    }
}
