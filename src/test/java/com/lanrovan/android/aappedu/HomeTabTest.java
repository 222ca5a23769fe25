/*
 * Drives the home tab of MainActivity under Robolectric against the edu API that AppFixture
 * starts. Covers the preview card, the rows of the course list, a reload after the tab's view is
 * made again, the toast for a failed request, and where sign-up leads by login state. Data comes
 * from a server, so tests poll with AppFixture.waitFor before they assert.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrovan.android.aappedu.activity.MainActivity;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.aappedu.rxbus.RxBus;
import com.lanrovan.android.aappedu.rxbus.events.RefreshEvent;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @After
    public void tearDown() {
        AppFixture.tearDown();
    }

    @Test
    public void homeShowsThePreviewCardAndTheCoursesOfTheApi() throws Exception {
        AppFixture.startEduApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView courses = main.findViewById(R.id.rv_home_hot_course);
        // Waits for both the three course rows and the preview title, since the two parts of the
        // screen fill in separately.
        AppFixture.waitFor(() -> courses.getChildCount() == 3 && text(main, R.id.tv_home_recommend_title).length() > 0);

        assertEquals("本周预告", text(main, R.id.tv_home_recommend_num));
        assertEquals("第一课：认识你的钱", text(main, R.id.tv_home_recommend_title));
        assertEquals("6月3日 19:30 开课", text(main, R.id.tv_home_recommend_prev));
        assertEquals("立即报名", text(main, R.id.btn_recommend_sign_up));
        // a freshman course shows its price on the discount button, an enrolled one "去学习", another price and sign-up
        assertEquals("¥9", row(courses, 0, R.id.btn_hot_course_discount));
        assertEquals(View.INVISIBLE, courses.getChildAt(0).findViewById(R.id.btn_hot_course_sign_up).getVisibility());
        assertEquals("去学习", row(courses, 1, R.id.btn_hot_course_sign_up));
        assertEquals(View.INVISIBLE, courses.getChildAt(1).findViewById(R.id.tv_hot_course_price).getVisibility());
        assertEquals("¥99", row(courses, 2, R.id.tv_hot_course_price));
        assertEquals("报名", row(courses, 2, R.id.btn_hot_course_sign_up));
    }

    @Test
    @Config(shadows = {AppFixture.RealTabHost.class, AppFixture.RealTabSpec.class})
    public void aRefreshAfterTheViewWasMadeAgainLoadsTheCoursesOnce() throws Exception {
        AppFixture.startEduApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_home_hot_course)).getChildCount() == 3);
        // Leaving the home tab and coming back makes its view again, so the list is looked up anew
        // below rather than reused.
        AppFixture.showTab(main, 1);
        AppFixture.showTab(main, 0);
        RecyclerView courses = main.findViewById(R.id.rv_home_hot_course);
        AppFixture.waitFor(() -> courses.getChildCount() == 3);
        // Counts changes of the list from here on, after the remade view has finished its own
        // load.
        AtomicInteger loads = AppFixture.countChanges(courses);

        RxBus.getDefault().post(new RefreshEvent());
        // Waits for the first load, lets remaining work settle, then requires exactly one, so a
        // refresh that loads twice fails.
        AppFixture.waitFor(() -> loads.get() > 0);
        AppFixture.settle();
        assertEquals(1, loads.get());
    }

    @Test
    public void aFailedRequestToastsItsMessage() throws Exception {
        // Points the API at port 1 of the local host so the request fails and the app's error path
        // runs.
        ApiUrls.apiBaseUrl = "http://127.0.0.1:1";
        Robolectric.buildActivity(MainActivity.class).setup();

        AppFixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the toast's duration is checked, not its text.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void signUpRoutesToLoginWhenLoggedOutAndOpensTheCourseWhenLoggedIn() throws Exception {
        AppFixture.startEduApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.waitFor(() -> "立即报名".equals(text(main, R.id.btn_recommend_sign_up)));
        View signUp = main.findViewById(R.id.btn_recommend_sign_up);

        // Logged out, the sign-up button starts the SMS login screen.
        signUp.performClick();
        assertEquals(LoginWithSMSActivity.class.getName(), AppFixture.startedClass(main));

        // After login the same button, still on screen, opens the course's lesson page instead.
        AppFixture.login();
        signUp.performClick();
        assertEquals("https://xuexi.vendor.example/lesson/c101-1", AppFixture.openedPage(main));
    }

    /**
     * Throws ClassCastException if the view isn't a TextView and NullPointerException if the id
     * isn't found.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * index is the child position on screen, not necessarily the adapter position.
     */
    private static String row(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }
}
