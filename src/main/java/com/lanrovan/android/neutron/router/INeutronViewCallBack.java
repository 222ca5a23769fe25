/*
 * Fragment counterpart of INeutronCallBack, using AndroidX fragments, for routes handled by a
 * ViewHandler.
 */
package com.lanrovan.android.neutron.router;

import androidx.fragment.app.Fragment;

/**
 * Receives the fragment a view handler builds.
 */
public interface INeutronViewCallBack {

    void onDone(Fragment fragment);

    void onError(NeutronError error);
}
