/*
 * Fragment host for one page: onCreateView gives an empty FrameLayout for the page to fill, and
 * each instance carries a random container id.
 */
package com.lanrovan.android.rn.bridge.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.UUID;

/**
 * A fragment that hosts one React Native page inside another screen, under its own container id.
 */
public class WacReactFragment extends Fragment {
    /**
     * Made at construction and not saved in state, so a fragment recreated from saved state gets a
     * new id.
     */
    private final String containerId = UUID.randomUUID().toString();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to container here; the fragment manager adds the returned
        // view itself.
        return new FrameLayout(inflater.getContext());
    }

    public String getContainerId() {
        return containerId;
    }
}
