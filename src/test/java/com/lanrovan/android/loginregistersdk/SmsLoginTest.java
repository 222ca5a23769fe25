package com.lanrovan.android.loginregistersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrovan.android.aappedu.UserInfoProvider;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;
import com.lanrovan.android.neutron.NeutronConfigManager;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.sdkeduloginregister.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsLoginTest {

    @Test
    public void smsCodeLoginSignsTheSessionInSavesItAndAnswersTheLoginRoute() throws Exception {
        AppContextProvider.getInstance().init(RuntimeEnvironment.getApplication(), new UserInfoProvider(), null);
        NeutronConfigManager.getInstance().loadConfig(null);
        final List<String> changes = new ArrayList<>();
        UserCenterManager.getInstance().setOnLoginStateChangedListener((loginType, extra) -> changes.add(extra));
        final List<String> answers = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        NeutronBridge.with(host).route("nt://sdk-user/login", host, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                answers.add(result);
            }

            @Override
            public void onError(NeutronError error) {
                answers.add("error " + error.getMessage());
            }
        });
        Intent next = shadowOf(host).getNextStartedActivity();
        LoginWithSMSActivity screen = Robolectric.buildActivity(LoginWithSMSActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.phone_number)).setText("13800000000");
        screen.findViewById(R.id.send_code).performClick();
        String code = ShadowToast.getTextOfLatestToast().replaceAll("\\D", "");
        ((EditText) screen.findViewById(R.id.verify_code)).setText(code);
        ((CheckBox) screen.findViewById(R.id.agreement_box)).setChecked(true);
        screen.findViewById(R.id.btn_login_confirm).performClick();

        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("13800000000", session.getUserInfo().getMobNum());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("\"token\":\"" + session.getToken() + "\""));
        assertEquals(Arrays.asList(LoginNotifier.LOGIN), changes);
        assertTrue(screen.isFinishing());
        UserInfo saved = null;
        for (int i = 0; i < 100 && (saved == null || !session.getToken().equals(saved.token)); i++) {
            Thread.sleep(20);
            saved = UserInfo.loadFromStore();
        }
        assertEquals(session.getToken(), saved.token);
        assertEquals(session.getUserInfo().getUid(), saved.getUid());
    }
}
