package com.lanrovan.android.aappedu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanrovan.android.aappedu.UserInfoProvider;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.aappedu.model.HotCourseInfo;
import com.lanrovan.android.aappedu.model.PreviewCourseInfo;
import com.lanrovan.android.aappedu.model.Result;
import com.lanrovan.android.aappedu.net.converter.ListResponseConverter;
import com.lanrovan.android.aappedu.net.converter.SingleResponseConverter;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.stub.EduApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private EduApiServer server;

    @Before
    public void setUp() throws Exception {
        AppContextProvider.getInstance().init(RuntimeEnvironment.getApplication(), new UserInfoProvider(), null);
        server = new EduApiServer(Paths.get("stubs/data/edu-api.json"));
        server.start(0);
        ApiUrls.apiBaseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Subscribes and lets Volley's answer (delivered on the main looper) arrive: {value, error}. */
    static Object[] await(Observable<?> request) throws InterruptedException {
        Object[] out = new Object[2];
        request.subscribe(value -> out[0] = value, error -> out[1] = error);
        for (int i = 0; i < 300 && out[0] == null && out[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out;
    }

    @Test
    public void coursesAndTheLessonArriveAsResults() throws Exception {
        Result courses = (Result) await(ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/home/popular-courses", null,
            new ListResponseConverter(HotCourseInfo.class)))[0];
        assertEquals(0, courses.getCode());
        List<HotCourseInfo> list = (List<HotCourseInfo>) courses.getData();
        assertEquals(3, list.size());
        assertEquals("基金投资进阶课", list.get(1).getName());
        assertEquals(199, list.get(1).getPrice());
        assertTrue(list.get(1).isEnrollStatus());
        assertFalse(list.get(0).isEnrollStatus());

        Result lesson = (Result) await(ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/home/monday-course-lesson", null,
            new SingleResponseConverter(PreviewCourseInfo.class)))[0];
        PreviewCourseInfo info = (PreviewCourseInfo) lesson.getData();
        assertEquals("第一课：认识你的钱", info.getName());
        assertEquals("6月3日 19:30", info.getStartTimeStr());
        assertEquals("立即报名", info.getStatusText());
    }

    @Test
    public void aFailedRequestEndsInAnError() throws Exception {
        Object[] missing = await(ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/home/no-such-api", null,
            new SingleResponseConverter(PreviewCourseInfo.class)));
        assertNull(missing[0]);
        assertTrue(missing[1] instanceof VolleyError);

        server.stop();
        Object[] down = await(ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/learn/my-courses", null,
            new ListResponseConverter(HotCourseInfo.class)));
        assertTrue(down[1] instanceof VolleyError);
        server.start(0);
    }
}
