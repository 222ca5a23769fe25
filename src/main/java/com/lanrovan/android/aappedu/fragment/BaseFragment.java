/*
 * Base for the app's fragments that holds the host Activity in a protected field from attach until
 * detach, and null otherwise.
 */
package com.lanrovan.android.aappedu.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

abstract public class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
