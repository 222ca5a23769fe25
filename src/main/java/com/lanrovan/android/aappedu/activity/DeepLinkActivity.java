/*
 * Deep-link entry point that starts LaunchActivity with a fresh intent and finishes itself, so it
 * leaves nothing on the back stack.
 */
package com.lanrovan.android.aappedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * deeplink入口，跳转到启动页
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
        finish();
    }
}
