package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.aappedu.activity.SettingActivity;
import com.lanrovan.android.loginregistersdk.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        AppFixture.logout();
    }

    @Test
    public void settingsShowTheVersionAndOpenTheAgreementsAndHideLogoutWhenLoggedOut() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals("版本号 1.1.0", ((TextView) setting.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.btn_logout).getVisibility());
        setting.findViewById(R.id.ll_item_agreement).performClick();
        AppFixture.idle();
        assertEquals("https://user.example/reform/web/agreement?type=edu", AppFixture.openedPage(setting));
        setting.findViewById(R.id.ll_item_privacy_agreement).performClick();
        AppFixture.idle();
        assertEquals("https://user.example/reform/web/privacy-agreement?type=edu", AppFixture.openedPage(setting));
    }

    @Test
    public void logoutSignsTheUserOutAndClosesSettings() {
        AppFixture.login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_logout).getVisibility());
        setting.findViewById(R.id.btn_logout).performClick();
        AppFixture.idle();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(setting.isFinishing());
    }
}
