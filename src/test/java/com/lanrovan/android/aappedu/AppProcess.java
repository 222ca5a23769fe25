package com.lanrovan.android.aappedu;

import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric creates the real application again for each test in one process, while Tinker may
 * be created only once per process: after each test Robolectric ends the "process" here, forgetting
 * the Tinker instance (found through META-INF/services, like Robolectric's own resetters).
 */
public class AppProcess implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        try {
            Field instance = Tinker.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field installed = Tinker.class.getDeclaredField("sInstalled");
            installed.setAccessible(true);
            installed.setBoolean(null, false);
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
