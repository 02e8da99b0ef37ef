// Stand-in for the maker's utility library (com.brirevan.utils), which no registry serves.
package com.brirevan.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class SharedManager {

    private final SharedPreferences preferences;

    private SharedManager(Context context) {
        preferences = context.getSharedPreferences("shared_manager", Context.MODE_PRIVATE);
    }

    public static SharedManager getInstance(Context context) {
        return new SharedManager(context);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
