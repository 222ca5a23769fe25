/*
 * Gets an activity result back to a callback without the caller overriding onActivityResult.
 * startActivity adds a viewless ResultFragment to the caller, and the fragment starts the Intent
 * when it is created. Its onActivityResult then removes the fragment and calls the callback once.
 */
package com.lanrovan.android.neutron.result;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.lanrovan.android.neutron.helper.ResultHelper;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

/**
 * Starts a screen for its result and passes what it set through ResultHelper to a callback: a
 * result to onDone, an error or a screen closed without a result to onError.
 */
public class NeutronResultHelper {
    private static final NeutronResultHelper instance = new NeutronResultHelper();

    private NeutronResultHelper() {
    }

    public static NeutronResultHelper getInstance() {
        return instance;
    }

    public void startActivity(Activity activity, INeutronCallBack callback, Intent intent) {
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.intent = intent;
        // commitAllowingStateLoss lets this run even after the activity has saved its state; the
        // fragment is added without a tag.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that starts the screen and receives its result.
     */
    public static class ResultFragment extends Fragment {
        INeutronCallBack callback;
        Intent intent;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both fields are set before the transaction commits, so they are present by onCreate.
            // Request code 1 is the only one used, and it is not checked when the result returns.
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment removes itself first, so it does not linger after delivering the
            // result.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The error extra wins over the result code, since ResultHelper.setError reports with
            // RESULT_OK. RESULT_OK without data gives onDone(null), and any other code, such as a
            // back press, gives CANCELED, 1003.
            if (data != null && data.hasExtra(ResultHelper.EXTRA_ERROR_CODE)) {
                callback.onError(new NeutronError(data.getIntExtra(ResultHelper.EXTRA_ERROR_CODE, 0),
                        data.getStringExtra(ResultHelper.EXTRA_ERROR_MESSAGE)));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onDone(data == null ? null : data.getStringExtra(ResultHelper.EXTRA_RESULT));
            } else {
                callback.onError(new NeutronError(ErrorInfo.CANCELED.getCode(), ErrorInfo.CANCELED.getMessage()));
            }
        }
    }
}
