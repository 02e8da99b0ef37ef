// Stand-in for the maker's utility library (com.brirevan.utils), which no registry serves.
package com.brirevan.utils.system;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden from apps).
 */
public class SystemPropertyUtil {

    /**
     * The property's value, or defaultValue when it is unset or cannot be read.
     */
    public static String getString(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }
}
