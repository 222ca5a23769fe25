package com.lanrovan.android.loginregistersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovan.android.edu.login.activity.EntranceActivity;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.sdkeduloginregister.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    private final List<String> answers = new ArrayList<>();
    private final List<String> changes = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        SessionManager.getInstance().logout();
        UserCenterManager.getInstance().setOnLoginStateChangedListener((loginType, extra) -> changes.add(extra));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void route(String url) {
        NeutronBridge.with(host).route(url, host, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                answers.add(result);
            }

            @Override
            public void onError(NeutronError error) {
                answers.add("error " + error.getCode());
            }
        });
    }

    private LoginWithSMSActivity openSmsScreen() {
        route("nt://sdk-user/login");
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginWithSMSActivity.class, next).setup().get();
    }

    private static String sendCode(LoginWithSMSActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.phone_number)).setText(phone);
        screen.findViewById(R.id.send_code).performClick();
        String code = ShadowToast.getTextOfLatestToast().replaceAll("\\D", "");
        ((EditText) screen.findViewById(R.id.verify_code)).setText(code);
        return code;
    }

    /** A new SessionManager, as the next start builds it from the saved file, once the save has landed. */
    private static SessionManager reloaded(String token) throws Exception {
        Constructor<SessionManager> fresh = SessionManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        SessionManager loaded = fresh.newInstance();
        for (int i = 0; i < 500 && !token.equals(loaded.getToken()); i++) {
            Thread.sleep(20);
            loaded = fresh.newInstance();
        }
        return loaded;
    }

    @Test
    public void smsCodeLoginSignsTheSessionInSavesItAndAnswersTheLoginRoute() throws Exception {
        LoginWithSMSActivity screen = openSmsScreen();
        sendCode(screen, "13800000000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView sendView = screen.findViewById(R.id.send_code);
        assertTrue(sendView.getText().toString().matches("重新发送\\((49|50)s\\)"));
        assertFalse(sendView.isClickable());
        ((CheckBox) screen.findViewById(R.id.agreement_box)).setChecked(true);
        screen.findViewById(R.id.btn_login_confirm).performClick();

        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("13800000000", session.getUserInfo().getMobNum());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("\"token\":\"" + session.getToken() + "\""));
        assertEquals(Arrays.asList(LoginNotifier.LOGIN), changes);
        assertTrue(screen.isFinishing());
        SessionManager next = reloaded(session.getToken());
        assertTrue(next.isLoggedIn());
        assertEquals(session.getUserInfo().getUid(), next.getUserInfo().getUid());
        assertEquals("13800000000", next.getUserInfo().getMobNum());
    }

    @Test
    public void smsScreenRefusesAnEmptyPhoneNumberAndAnUncheckedAgreement() {
        LoginWithSMSActivity screen = openSmsScreen();
        screen.findViewById(R.id.send_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_login_confirm).isEnabled());

        sendCode(screen, "13800000001");
        assertTrue(screen.findViewById(R.id.btn_login_confirm).isEnabled());
        screen.findViewById(R.id.btn_login_confirm).performClick();

        assertEquals("请勾选协议后登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void entranceRouteShowsTheScreenWhoseButtonsLeadOn() {
        route("nt://sdk-edu-login-register/jump_to_login_entrance");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class, next).setup().get();

        entrance.findViewById(R.id.btn_wechat_login).performClick();
        assertEquals("用户中心暂不支持此操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entrance).getNextStartedActivity());
        assertFalse(entrance.isFinishing());
        entrance.findViewById(R.id.btn_mobile_login).performClick();
        assertEquals(LoginWithSMSActivity.class.getName(),
                shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshTokenAndLogoutRoutesChangeTheSessionItsListenerAndItsFile() throws Exception {
        LrAccountResp account = new LrAccountResp();
        account.mobNum = "13800000002";
        account.token = "t1";
        account.refreshToken = "r1";
        SessionManager session = SessionManager.getInstance();
        session.setUserInfo(new UserInfo(account, LoginType.NORMAL));

        route("nt://sdk-user/refreshtoken");
        assertNotEquals("t1", session.getToken());
        assertTrue(answers.get(0).contains("\"token\":\"" + session.getToken() + "\""));
        assertEquals("13800000002", reloaded(session.getToken()).getUserInfo().getMobNum());

        route("nt://sdk-user/logout");
        route("nt://sdk-user/refreshtoken");
        assertFalse(session.isLoggedIn());
        assertFalse(reloaded("").isLoggedIn());
        assertEquals(Arrays.asList("{\"isLogin\":false}", "error " + LoginRegisterNeutronService.NOT_LOGGED_IN),
                answers.subList(1, 3));
        assertEquals(Arrays.asList(LoginNotifier.TOKEN_UPDATED, LoginNotifier.LOGOUT), changes);
    }
}
