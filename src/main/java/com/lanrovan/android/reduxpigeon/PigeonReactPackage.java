/*
 * Registers PigeonReactModule with a React Native host. Each createNativeModules call makes a new
 * module bound to that context, and the JS module and view manager lists are always empty.
 */
package com.lanrovan.android.reduxpigeon;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * What a React Native host loads to reach PigeonReactModule; no view managers, no JS modules.
 */
public class PigeonReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // One new module per context passed in, so a fresh React context gets a fresh module.
        return Collections.<NativeModule>singletonList(new PigeonReactModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
