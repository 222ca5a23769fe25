/*
 * Resolves a route into a WacWebViewFragment for the mapped web page. It runs the same three
 * checks, in the same order, as the activity route handler, and returns null with an error sent to
 * the callback when one is set. On success, the target with the appended query string and the
 * original source are passed to the fragment as arguments rather than through an Intent.
 */
package com.android.wacai.webview.router;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.wacai.webview.app.WacWebViewFragment;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.error.NeutronErrors;
import com.lanrovan.android.neutron.ViewHandler;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutronbridge.QueryHelper;

public class FragmentRouteHandler implements ViewHandler {

    @Override
    public Fragment handle(IBundle bundle) {
        String source = bundle.getSource();
        String target = NeutronManage.getInstance().getTargetCode(source);
        if (TextUtils.isEmpty(target)) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(NeutronErrors.toNeutronError(NeutronErrors.ErrorType.TARGET_IS_NULL));
            }
            return null;
        }
        //注意,这里仅支持http路由映射
        if (!MiddleWareHelper.isHttpUrl(target)) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(NeutronErrors.toNeutronError(NeutronErrors.ErrorType.TARGET_IS_INVALID));
            }
            return null;
        }
        // An activity is required here, even though the fragment below is built without it.
        if (bundle.getActivity() == null) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(NeutronErrors.toNeutronError(NeutronErrors.ErrorType.CONTEXT_IS_NULL));
            }
            return null;
        }
        String finalUrl = QueryHelper.appendQuery(target, bundle.getQS());
        // The fragment receives the source under nuetron_name_space and the full URL under
        // from_url.
        Bundle arg = new Bundle();
        arg.putString("nuetron_name_space", bundle.getSource());
        arg.putString("from_url", finalUrl);
        WacWebViewFragment fragment = new WacWebViewFragment();
        // Arguments are set before the fragment is returned, so they are in place before it is
        // attached.
        fragment.setArguments(arg);
        return fragment;
    }
}
