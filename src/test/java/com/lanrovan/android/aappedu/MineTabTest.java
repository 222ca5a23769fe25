/*
 * Checks the mine tab of MainActivity, reached with showTab through the fixture's tab shadows. A
 * logged-in user sees the profile loaded from the edu API and no login button. A logged-out user
 * sees the login button, which starts the SMS login screen. A menu row opens a web page, and the
 * settings item opens SettingActivity.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrovan.android.aappedu.activity.MainActivity;
import com.lanrovan.android.aappedu.activity.SettingActivity;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppFixture.RealTabHost.class, AppFixture.RealTabSpec.class})
public class MineTabTest {
    @After
    public void tearDown() {
        AppFixture.tearDown();
    }

    @Test
    public void loggedInUsersSeeTheirWechatProfile() throws Exception {
        AppFixture.startEduApi();
        // Login comes before the activity is built, so the tab starts out logged in.
        AppFixture.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.showTab(main, 2);
        TextView nickname = main.findViewById(R.id.mine_user_nickname);

        // The profile arrives from the server, so the test polls until the nickname is shown.
        AppFixture.waitFor(() -> "小河".contentEquals(nickname.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mine_user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_mine_login).getVisibility());
    }

    @Test
    public void loggedOutUsersGetALoginButtonAndTheMenuAndSettingsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.showTab(main, 2);
        View login = main.findViewById(R.id.btn_mine_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_user_info).getVisibility());

        login.performClick();
        assertEquals(LoginWithSMSActivity.class.getName(), AppFixture.startedClass(main));
        RecyclerView items = main.findViewById(R.id.rv_mine_items);
        // The second row of the menu list, by child position, opens this web page.
        items.getChildAt(1).performClick();
        assertEquals("https://site.example/page/11834", AppFixture.openedPage(main));
        // Each click is checked through what the same activity started or opened last.
        main.findViewById(R.id.item_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), AppFixture.startedClass(main));
    }
}
