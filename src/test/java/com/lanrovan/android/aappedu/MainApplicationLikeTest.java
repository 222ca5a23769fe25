/*
 * Checks that the application Robolectric builds from the manifest is MainApplication.
 * MainApplicationLike and AppContextProvider must both hand back that same object. The middleware
 * manager must give out the app's session, scheme and log middlewares for an ordinary https page.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.lanrovan.android.aappedu.middleware.LogMiddleware;
import com.lanrovan.android.aappedu.middleware.SchemeMiddleware;
import com.lanrovan.android.aappedu.middleware.SessionMiddleware;
import com.lanrovan.lib.common.app.AppContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application: MainApplication's Tinker shell creates MainApplicationLike, whose
 * init starts the SDKs and the app's middlewares.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationLikeTest {

    @Test
    public void theTinkerShellStartsTheAppAndItsMiddlewares() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplicationLike.getInstanceApplication());
        // assertSame: the provider must hold the application object itself, not another context.
        assertSame(RuntimeEnvironment.getApplication(), AppContextProvider.getInstance().getContext());

        List<Class<?>> kinds = new ArrayList<>();
        // Middlewares are looked up by URL, so this only shows they apply to this https address.
        for (MiddlewareMarker m : MiddlewareManager.getInstance().getMiddlewares("https://course.example/a")) {
            kinds.add(m.getClass());
        }
        // Only presence is checked; neither order nor other middlewares in the list are.
        assertTrue(kinds.contains(SessionMiddleware.class));
        assertTrue(kinds.contains(SchemeMiddleware.class));
        assertTrue(kinds.contains(LogMiddleware.class));
    }
}
