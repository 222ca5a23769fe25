package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrovan.android.aappedu.activity.MainActivity;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppFixture.RealTabHost.class, AppFixture.RealTabSpec.class})
public class StudyCenterTabTest {
    @After
    public void tearDown() {
        AppFixture.tearDown();
    }

    @Test
    public void myCoursesAreListedAndTheirStudyButtonOpensTheCourse() throws Exception {
        AppFixture.startEduApi();
        AppFixture.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.showTab(main, 1);
        RecyclerView cards = main.findViewById(R.id.rv_study_center_card_list);
        AppFixture.waitFor(() -> cards.getChildCount() == 1);

        assertEquals("基金投资进阶课", ((TextView) cards.getChildAt(0).findViewById(R.id.lesson_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_empty_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
        cards.getChildAt(0).findViewById(R.id.ll_go_to_study).performClick();
        assertEquals("https://xuexi.vendor.example/course/c102", AppFixture.openedPage(main));
    }

    @Test
    public void aLoginAfterTheViewWasMadeAgainLoadsTheCoursesOnce() throws Exception {
        AppFixture.startEduApi();
        AppFixture.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.showTab(main, 1);
        AppFixture.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_study_center_card_list)).getChildCount() == 1);
        AppFixture.showTab(main, 0);
        AppFixture.showTab(main, 1);
        RecyclerView cards = main.findViewById(R.id.rv_study_center_card_list);
        AppFixture.waitFor(() -> cards.getChildCount() == 1);
        AtomicInteger loads = AppFixture.countChanges(cards);

        AppFixture.login();
        AppFixture.waitFor(() -> loads.get() > 0);
        AppFixture.settle();
        assertEquals(1, loads.get());
    }

    @Test
    public void aFailedListShowsTheEmptyView() throws Exception {
        ApiUrls.apiBaseUrl = "http://127.0.0.1:1";
        AppFixture.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.showTab(main, 1);

        AppFixture.waitFor(() -> main.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rv_study_center_card_list).getVisibility());
    }

    @Test
    public void noEmptyViewShowsWhileTheCoursesLoad() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiUrls.apiBaseUrl = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort();
            AppFixture.login();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppFixture.showTab(main, 1);

            assertEquals(View.VISIBLE, main.findViewById(R.id.rv_study_center_card_list).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.ll_empty_view).getVisibility());
        }
    }

    @Test
    public void loggedOutUsersGetALoginButtonThatRoutesToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFixture.showTab(main, 1);
        View login = main.findViewById(R.id.btn_login);

        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_empty_view).getVisibility());
        login.performClick();
        assertEquals(LoginWithSMSActivity.class.getName(), AppFixture.startedClass(main));
    }
}
