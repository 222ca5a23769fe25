package com.lanrovan.android.auth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrovan.android.aappedu.AppFixture;
import com.lanrovan.android.auth.AuthExitListener;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.R;
import com.lanrovan.android.auth.model.AuthData;
import com.lanrovan.android.auth.model.AuthUtil;
import com.lanrovan.stub.AuthServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContainerFragmentTest {
    private final AuthServer server = new AuthServer();

    public static class Page extends Fragment implements AuthExitListener {
        boolean entered;

        @Override
        public void onEnterAuth() {
            entered = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("sdk-download-host", server.getUrl());
        System.setProperty("sdk-auth-host", server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("sdk-download-host");
        System.clearProperty("sdk-auth-host");
    }

    @Test
    public void overlayCoversTheChildUntilTheUserAuthorizes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuthData authData = new AuthData();
        authData.authStatus = AuthUtil.STATUS_PRIMARY;
        authData.primaryId = "edu-app";
        authData.primaryType = "edu-account";
        Page page = new Page();
        ContainerFragment container = new ContainerFragment();
        container.setChild(page, authData);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();

        assertSame(container, page.getParentFragment());
        ViewGroup frame = container.getView().findViewById(R.id.container);
        AppFixture.waitFor(() -> frame.getChildCount() == 2);
        AssembleAuthDialogView overlay = (AssembleAuthDialogView) frame.getChildAt(1);
        assertEquals("edu-app申请获取你的edu-account账号授权",
                ((android.widget.TextView) overlay.findViewById(R.id.auth_title)).getText().toString());

        overlay.findViewById(R.id.auth_ok).performClick();
        AppFixture.waitFor(() -> frame.getChildCount() == 1);

        assertNull(overlay.getParent());
        assertTrue(server.isBound("edu-app", "edu-account"));
        assertEquals(AuthUtil.STATUS_AUTHORIZED, authData.authStatus);
        assertTrue(page.entered);
        assertTrue(AuthManager.getInstance().isAuth(page));
    }

    @Test
    public void anAnswerArrivingAfterThePageClosedShowsNothing() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        AuthData authData = new AuthData();
        authData.authStatus = AuthUtil.STATUS_PRIMARY;
        authData.primaryId = "edu-app";
        authData.primaryType = "edu-account";
        ContainerFragment container = new ContainerFragment();
        container.setChild(new Page(), authData);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();

        screen.pause().stop().destroy();
        AppFixture.idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        AppFixture.idle();

        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
