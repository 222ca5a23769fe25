/*
 * Resolves a route into an Intent that opens a web page. NeutronManage maps the bundle's source to
 * a target URL. The handler returns null if the target is empty, is not an http URL, or the bundle
 * has no activity, and reports the matching error to the callback when one is set. Otherwise the
 * bundle's query string is appended, and the URL goes into a web view Intent tagged with the
 * source.
 */
package com.android.wacai.webview.router;

import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.error.NeutronErrors;
import com.lanrovan.android.neutron.TargetHandler;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutronbridge.QueryHelper;

public class ActivityRouteHandler implements TargetHandler {

    @Override
    public Intent handle(IBundle bundle) {

        String source = bundle.getSource();
        String target = NeutronManage.getInstance().getTargetCode(source);
        // The checks run in this order, so a missing target is reported before an invalid URL or a
        // missing activity.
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
        if (bundle.getActivity() == null) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(NeutronErrors.toNeutronError(NeutronErrors.ErrorType.CONTEXT_IS_NULL));
            }
            return null;
        }

        String finalUrl = QueryHelper.appendQuery(target, bundle.getQS());

        // The activity is checked above because it is needed to build this Intent.
        Intent intent = MiddleWareHelper.createWebViewIntent(bundle.getActivity(), finalUrl);
        // FragmentRouteHandler stores the source under this same key in its fragment arguments.
        intent.putExtra("nuetron_name_space", bundle.getSource());
        return intent;
    }

}
