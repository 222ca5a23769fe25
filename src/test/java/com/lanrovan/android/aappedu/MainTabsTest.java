/*
 * Runs MainActivity with the fixture's tab shadows and an analytics shadow. Checks how switching
 * tabs changes the tab icons, the status bar colour and the tracked home-page event, and how login
 * and logout redraw the mine and study tabs. The analytics package is listed as instrumented so
 * Robolectric can apply TrackedEvents to SensorsDataAPI. The shadow records each event name in a
 * static list. Icons are compared by the resource id each drawable was made from.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrovan.android.aappedu.activity.MainActivity;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppFixture.RealTabHost.class, AppFixture.RealTabSpec.class, MainTabsTest.TrackedEvents.class},
        instrumentedPackages = "com.sensorsdata.analytics.android.sdk")
public class MainTabsTest {

    @After
    public void tearDown() {
        AppFixture.tearDown();
    }

    @Test
    public void switchingTabsSwapsTheIconsAndStatusBarAndTracksTheHomeTab() {
        // The event list is static and outlives a test, so it is emptied before the activity
        // starts.
        TrackedEvents.events.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        // At start only the home tab shows its selected icon.
        assertEquals(Arrays.asList(R.drawable.tab_home_selected, R.drawable.tab_study_center_normal,
                R.drawable.tab_mine_normal), icons(tabs));

        AppFixture.showTab(main, 2);
        assertEquals(Arrays.asList(R.drawable.tab_home_normal, R.drawable.tab_study_center_normal,
                R.drawable.tab_mine_selected), icons(tabs));
        assertEquals(main.getColor(R.color.tab_text_normal), main.getWindow().getStatusBarColor());
        // One home-page event after start and a switch to tab 2, then two after returning to home:
        // showing home again adds exactly one.
        assertEquals(1, Collections.frequency(TrackedEvents.events, "cfxy_app_homepage"));

        AppFixture.showTab(main, 0);
        assertEquals(R.drawable.tab_home_selected, (int) icons(tabs).get(0));
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
        assertEquals(2, Collections.frequency(TrackedEvents.events, "cfxy_app_homepage"));
    }

    @Test
    public void loginAndLogoutReloadTheTabs() throws Exception {
        // The activity is made while the API address fails; the edu API is started only
        // afterwards, so the home title can only come from the reload that login brings.
        ApiUrls.apiBaseUrl = "http://127.0.0.1:1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.startEduApi();
        AppFixture.login();
        TextView title = main.findViewById(R.id.tv_home_recommend_title);
        AppFixture.waitFor(() -> title.length() > 0);
        AppFixture.logout();

        AppFixture.showTab(main, 2);
        View mineLogin = main.findViewById(R.id.btn_mine_login);
        assertEquals(View.VISIBLE, mineLogin.getVisibility());
        AppFixture.login();
        TextView nickname = main.findViewById(R.id.mine_user_nickname);
        // The nickname comes from the server after login, so the test polls for it before checking
        // the button.
        AppFixture.waitFor(() -> "小河".contentEquals(nickname.getText()));
        assertEquals(View.GONE, mineLogin.getVisibility());
        AppFixture.logout();
        // Logout hides the profile at once; these checks run straight after it without waiting.
        assertEquals(View.VISIBLE, mineLogin.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_user_info).getVisibility());

        AppFixture.showTab(main, 1);
        View studyLogin = main.findViewById(R.id.btn_login);
        RecyclerView cards = main.findViewById(R.id.rv_study_center_card_list);
        assertEquals(View.VISIBLE, studyLogin.getVisibility());
        AppFixture.login();
        // Waits until the adapter holds the single card the API returns.
        AppFixture.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, studyLogin.getVisibility());
        AppFixture.logout();
        assertEquals(View.VISIBLE, studyLogin.getVisibility());
        assertEquals(View.GONE, cards.getVisibility());
    }

    // Returns, in tab order, the resource id Robolectric recorded for each tab image's drawable.
    private static List<Integer> icons(TabWidget tabs) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ImageView icon = tabs.getChildTabViewAt(i).findViewById(R.id.tab_content_image);
            icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    /** Records the events the analytics SDK is given. */
    @Implements(SensorsDataAPI.class)
    public static class TrackedEvents {
        /**
         * Static so the shadow, whatever instance Robolectric makes of it, and the test read the
         * same list.
         */
        static final List<String> events = new ArrayList<>();

        /**
         * Replaces only track(String, JSONObject); the properties are dropped and only the name is
         * kept.
         */
        @Implementation
        public void track(String eventName, JSONObject properties) {
            events.add(eventName);
        }
    }
}
