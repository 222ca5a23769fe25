/*
 * Screen whose id is a random UUID made per instance; the id is not saved, so a recreated
 * activity, after a rotation for example, gets a new one.
 */
package com.lanrovan.android.rn.bridge.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.UUID;

/**
 * A screen that hosts one React Native page; the page tells its container apart by this id.
 */
public class WacReactActivity extends FragmentActivity {
    private final String containerId = UUID.randomUUID().toString();

    public String getContainerId() {
        return containerId;
    }
}
