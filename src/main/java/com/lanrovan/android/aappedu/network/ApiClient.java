/*
 * Turns Volley HTTP calls into RxJava Observables that emit one converted value or an error. Each
 * public method defers its work until subscription, and only then builds a request and adds it to
 * the default Volley queue. VolleyCallback serves that request as parser, success listener and
 * error listener together. The parser turns raw bytes into a typed value with the
 * ResponseConverter, the success path emits onNext and then onCompleted, and any failure, whether
 * in building, queueing or converting, reaches the subscriber's onError.
 */
package com.lanrovan.android.aappedu.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.aappedu.net.converter.ResponseConverter;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.builder.UrlQueryRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ApiClient {

    /**
     * Sends the params as a JSON body to the activation endpoint.
     */
    public static <T> Observable<T> reportAppActive(Map<String, String> params, ResponseConverter<T> converter) {
        return requestWithBody(ApiUrls.activationUrl, params, converter);
    }

    /**
     * 以 URL 查询参数方式请求 API
     */
    public static <T> Observable<T> requestWithQuery(final String url, final Map<String, String> params, final ResponseConverter<T> converter) {
        // The cast gives the lambda its OnSubscribe target type. Because create defers the call,
        // every subscription sends a separate HTTP request.
        return Observable.create((Observable.OnSubscribe<T>) subscriber -> {
            doQueryRequest(converter, url, params, subscriber);
        });
    }

    /**
     * Raw parameter types skip generic checks, so the converter's output type must match what the
     * subscriber expects.
     */
    private static void doQueryRequest(ResponseConverter converter, String url, Map params, Subscriber subscriber) {
        // Errors from the builder or the queue go to onError rather than escaping from subscribe.
        try {
            VolleyCallback volleyCallback = new VolleyCallback(converter, subscriber);
            Request request = new UrlQueryRequestBuilder()
                    .setHttpPath(url)
                    .setQueryParams(params)
                    .setResponseListener(volleyCallback)
                    .setErrorListener(volleyCallback)
                    .setParser(volleyCallback).build();
            VolleyTools.getDefaultRequestQueue().add(request);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }


    /**
     * 以 JSON 参数方式请求 API
     */
    public static <T> Observable<T> requestWithBody(final String url, final Object params, final ResponseConverter<T> converter) {
        return Observable.create((Observable.OnSubscribe<T>) subscriber -> {
            doJsonRequest(converter, url, params, subscriber);
        });
    }

    private static void doJsonRequest(ResponseConverter converter, String url, Object params, Subscriber subscriber) {
        try {
            VolleyCallback volleyCallback = new VolleyCallback(converter, subscriber);
            JsonObjectRequestBuilder builder = new JsonObjectRequestBuilder()
                    .setHttpPath(url);
            // Only a Map, JSONObject or JSONArray becomes the body. Any other type, including
            // null, sends no params.
            if (params instanceof Map) {
                // The unchecked cast treats every map value as a String.
                builder.setParams((Map<String, String>) params);
            } else if (params instanceof JSONObject) {
                builder.setJsonObjectParams((JSONObject) params);
            } else if (params instanceof JSONArray) {
                builder.setJsonArrayParams((JSONArray) params);
            }
            Request request = builder.setErrorListener(volleyCallback).setResponseListener(volleyCallback)
                    .setParser(volleyCallback).build();
            VolleyTools.getDefaultRequestQueue().add(request);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }

    /**
     * Volley 的 Error, Success, Parser 回调封装
     */
    public static class VolleyCallback<T> extends WacErrorListener implements Response.ErrorListener, Response.Listener<T>, ResponseParser<T> {
        /**
         * If this is null, parse succeeds with a null value, and onNext then receives null.
         */
        private ResponseConverter<T> decoder;
        private Subscriber<? super T> subscriber;

        public VolleyCallback(ResponseConverter<T> decoder, Subscriber<? super T> subscriber) {
            this.decoder = decoder;
            this.subscriber = subscriber;
        }

        @Override
        public void onErrorResponse(WacError error) {
            if (subscriber != null) {
                // A null WacError falls back to a fixed service-error message. Otherwise its
                // message is wrapped in a VolleyError.
                this.subscriber.onError(new VolleyError(error == null ? "服务异常，请稍后再试" : error.getMessage()));
            }
        }

        @Override
        public void onResponse(T response) {
            if (this.subscriber != null) {
                // Exactly one value is emitted and then the stream completes, so subscribers see a
                // single-item Observable.
                this.subscriber.onNext(response);
                this.subscriber.onCompleted();
            }
        }

        @Override
        public Response<T> parse(NetworkResponse response) {
            try {
                // Cache headers are parsed from the response so that Volley can apply its caching
                // rules. A converter exception becomes Response.error, so the request is reported
                // as a failure instead of reaching onResponse.
                return Response.success(decoder == null ? null : decoder.convert(response.data), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new VolleyError(e));
            }
        }
    }
}
