/*
 * Exposes a single send method to JavaScript. send looks up a named handler, parses its argument
 * and runs the handler with the current activity. Constructing the module also starts activity
 * tracking and registers the built-in handlers.
 */
package com.lanrovan.android.reduxpigeon;

import android.app.Activity;
import android.app.Application;

import com.google.gson.GsonBuilder;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PigeonReactModule extends ReactContextBaseJavaModule {

    public PigeonReactModule(ReactApplicationContext reactContext) {
        super(reactContext);//must call it
        ActivityTracker.getInstance().register((Application)reactContext.getApplicationContext());
    }

    @Override
    public String getName() {
        return "PigeonReactModule";
    }

    /**
     * Unknown names reject with code 404. With an argument type, Gson parses the JSON argument
     * into that type, so a malformed argument throws here before the handler runs; without one,
     * the raw string, possibly null, is passed on.
     */
    @ReactMethod
    public void send(String name, String argument, Promise promise) {
        PigeonEntry entry = PigeonRegistry.getInstance().find(name);
        if (entry == null){
            promise.reject("404","没有Native实现");
            return;
        }
        Object parsedArgument = null;
        if (entry.getArgType() != null){
            GsonBuilder gsonBuilder = new GsonBuilder();
            parsedArgument = gsonBuilder.create().fromJson(argument,entry.getArgType());
        }else if (argument != null){
            parsedArgument = argument;
        }
        // The React context's activity is preferred; the tracked last-resumed one is used only
        // when that is null, and the handler may still receive null.
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null){
            //fallback to tracked activity
            currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        }
        entry.getHandler().handle(currentActivity,parsedArgument,new ConvertingPromise(promise));
    }
}
