/*
 * Collects the static String fields of android.os.Build by reflection into a map keyed by field
 * name.
 */
package com.lanrovan.android.trinityconfig.device;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    /**
     * The String constants of android.os.Build by field name ("MANUFACTURER", "MODEL", ...).
     */
    public static Map<String, String> getBuildParams() {
        Map<String, String> params = new HashMap<>();
        // getFields returns only public fields of Build and its supertypes, so fields of nested
        // classes such as Build.VERSION are not included.
        for (Field field : Build.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // The map is a HashMap, so its order is undefined, and a field whose value is
                    // null is stored as null.
                    params.put(field.getName(), (String) field.get(null));
                } catch (IllegalAccessException e) {
                    // public fields are readable
                }
            }
        }
        return params;
    }
}
