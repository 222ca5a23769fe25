/*
 * Resets, through reflection, the static and singleton state of the libraries the app starts, so
 * that the application Robolectric creates again for the next test starts them anew. Robolectric
 * calls reset(ClassTracker) after each test because this class is a ShadowProvider. It provides no
 * packages and no shadows, so reset is its only part that does anything. Every field is looked up
 * by its declared name, so a library that renames one makes reset throw IllegalStateException.
 */
package com.lanrovan.android.aappedu;

import com.android.volley.RequestQueue;
import com.android.wacai.webview.WebViewSdk;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.lanrovan.android.edu.login.CallbackHolder;
import com.lanrovan.android.neutron.NeutronConfigManager;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.prismmonitorclient.PrismMonitor;
import com.lanrovan.android.rxactivityresult.RxActivityResultInitializer;
import com.lanrovan.android.skyline.SkylineTracker;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Robolectric creates the real application again for each test in one process: after each test
 * Robolectric ends the "process" here (found through META-INF/services, like Robolectric's own
 * resetters), clearing what a real process end clears and the next start sets up anew: the parts
 * that start once per process (Tinker, analytics, the web-view SDK, RxActivityResult, the monitor,
 * the router and its config fetch), the request queues, the loaded router config, the pending
 * login callback, the registered middlewares and modules.
 */
public class AppProcess implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        try {
            // Both the instance and the installed flag are cleared, so the next start finds Tinker
            // neither created nor installed.
            field(Tinker.class, "sInstance").set(null, null);
            field(Tinker.class, "sInstalled").set(null, false);
            field(SkylineTracker.class, "initialized").set(null, false);
            field(SensorsDataAPI.class, "instance").set(null, null);
            field(WebViewSdk.class, "factory").set(null, null);
            field(WebViewSdk.class, "initialized").set(null, false);
            field(RxActivityResultInitializer.class, "initialized").set(null, false);
            // This flag is an instance field on the monitor's singleton, so it is cleared on
            // getInstance() rather than with a null target.
            field(PrismMonitor.class, "started").set(PrismMonitor.getInstance(), false);
            field(MiddlewareManager.class, "instance").set(null, null);
            // Unlike the others, the router and its config manager are replaced with new objects
            // made by their no-argument constructors (private ones too) rather than set to null.
            field(NeutronManage.class, "instance").set(null, create(NeutronManage.class));
            field(NeutronConfigManager.class, "instance").set(null, create(NeutronConfigManager.class));
            field(CallbackHolder.class, "callback").set(null, null);
            // The lifecycle lists are emptied in place on the provider's singleton, not replaced;
            // without this each test's start would add its modules again, one more copy per test.
            for (String name : new String[] {"sdkLifecycles", "moduleLifecycles"}) {
                ((List<?>) field(AppContextProvider.class, name).get(AppContextProvider.getInstance())).clear();
            }
            // A queue that exists is stopped before its field is nulled, so its Volley dispatcher
            // threads don't keep running into the next test; a queue never created is simply set
            // to null again.
            for (String name : new String[] {"defaultQueue", "okQueue", "heavyTrafficQueue"}) {
                Field queue = field(VolleyTools.class, name);
                if (queue.get(null) != null) {
                    ((RequestQueue) queue.get(null)).stop();
                }
                queue.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or constructor fails loudly instead of leaving the previous test's
            // state behind.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only fields declared on owner itself are found, not inherited ones; static fields are then
     * read and set with a null target.
     */
    private static Field field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Throws NoSuchMethodException if owner has no no-argument constructor.
     */
    private static Object create(Class<?> owner) throws ReflectiveOperationException {
        Constructor<?> constructor = owner.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Override
    public String[] getProvidedPackageNames() {
        // No packages and no shadows: reset is all this provider is used for.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
