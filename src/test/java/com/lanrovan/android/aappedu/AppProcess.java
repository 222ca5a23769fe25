package com.lanrovan.android.aappedu;

import com.lanrovan.android.skyline.SkylineTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric creates the real application again for each test in one process: after each test
 * Robolectric ends the "process" here (found through META-INF/services, like Robolectric's own
 * resetters), clearing what a real process end clears and the next start needs anew: the Tinker
 * instance (one per process) and the analytics SDK, which starts once per process.
 */
public class AppProcess implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        clear(Tinker.class, "sInstance", null);
        clear(Tinker.class, "sInstalled", false);
        clear(SkylineTracker.class, "initialized", false);
        clear(SensorsDataAPI.class, "instance", null);
    }

    private static void clear(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
