/*
 * Two routed entry points, each keyed by its Target string, store the caller's callback in
 * CallbackHolder and then open a login screen: jumpToLoginEntrance opens the entrance screen and
 * login opens the SMS login screen directly. Either returns early when the activity is null or
 * finishing, so the callback already held in CallbackHolder stays as it was.
 */
package com.lanrovan.android.edu.login;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.android.edu.login.activity.EntranceActivity;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.router.INeutronCallBack;

/**
 * 学生登录App内入口 路由
 */
public class EduLoginRouter {

    @Target("sdk-edu-login-register_jump_to_login_entrance_1609232569074_1")
    public void jumpToLoginEntrance(Activity activity, String url, INeutronCallBack iNeutronCallBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A later call replaces any callback still held from an earlier one.
        CallbackHolder.setCallBack(iNeutronCallBack);
        activity.startActivity(new Intent(activity, EntranceActivity.class));
    }

    @Target("sdk-user_login_1610423844324_9")
    public void login(Activity activity, String url, INeutronCallBack iNeutronCallBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CallbackHolder.setCallBack(iNeutronCallBack);
        activity.startActivity(new Intent(activity, LoginWithSMSActivity.class));
    }

}
