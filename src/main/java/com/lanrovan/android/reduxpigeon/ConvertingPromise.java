/*
 * Wraps a React Native promise so values resolved from native code reach JavaScript as strings.
 * Intents and bundles become flat JSON objects, other values are serialized with Gson, and rejects
 * pass through unchanged. Handlers receive this wrapper from the module's send call.
 */
package com.lanrovan.android.reduxpigeon;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.facebook.react.bridge.Promise;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertingPromise implements com.facebook.react.bridge.Promise {

    private final Promise delegate;

    public ConvertingPromise(Promise promise){
        this.delegate = promise;
    }

    /**
     * Any exception, from conversion or from the delegate itself, becomes a reject carrying that
     * exception. Example: an Intent with no extras resolves to the string "{}".
     */
    @Override
    public void resolve(Object value) {
        try {
            if (value == null) {
                delegate.resolve(null);
            } else if (value instanceof Intent) {
                Bundle bundle = ((Intent) value).getExtras();
                delegate.resolve(bundleToJson(bundle == null ? new Bundle() : bundle));
            } else if (value instanceof  Bundle){
                delegate.resolve(bundleToJson((Bundle)value));
            }
            else {
                Gson gson = new Gson();
                // A String also goes through Gson, so the value ok arrives as JSON text with
                // surrounding quotes; resolveRaw skips this step.
                delegate.resolve(gson.toJson(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            delegate.reject(e);
        }
    }

    /**
     * 字符串直接resolve，不做序列化；其他类型交给resolve处理
     */
    public void resolveRaw(Object value) {
        if (value instanceof String) {
            delegate.resolve(value);
        } else {
            resolve(value);
        }
    }

    /**
     * Each non-null extra is stored as its toString text, so numbers, booleans and nested objects
     * all arrive as strings; an int 3 becomes "3". Null values are dropped, and a failing put only
     * prints its trace and leaves the key out.
     */
    private String bundleToJson(Bundle bundle){
        Set<String> keys = bundle.keySet();
        JSONObject jsonObject = new JSONObject();
        for (String key : keys){
            Object value = bundle.get(key);
            if (value != null) {
                try {
                    jsonObject.put(key, value.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }


    @Override
    public void reject(String code, String message) {
        delegate.reject(code,message);
    }

    @Override
    @Deprecated
    public void reject(String code, Throwable error) {
        delegate.reject(code,error);
    }

    @Override
    @Deprecated
    public void reject(String code, String message, Throwable error) {
        delegate.reject(code,message,error);
    }

    @Override
    @Deprecated
    public void reject(String message) {
        delegate.reject(message);
    }

    @Override
    @Deprecated
    public void reject(Throwable reason) {
        delegate.reject(reason);
    }
}
