/*
 * Flutter application class that turns on MultiDex support as soon as its base context attaches.
 */
package com.lanrovan.qiantangcollege;

import android.content.Context;

import androidx.multidex.MultiDex;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context exists when MultiDex loads the secondary dex files.
        MultiDex.install(this);
    }
}
