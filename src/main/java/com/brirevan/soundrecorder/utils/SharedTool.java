package com.brirevan.soundrecorder.utils;

import android.content.Context;

import com.brirevan.utils.storage.SharedManager;

public class SharedTool {
    /**
     * Stored under a single key. Until this has been written, getPrivacyRequest returns false.
     */
    public static void savePrivacyRequest(Context context,boolean request) {
        SharedManager.getInstance(context)
                .saveBoolean("privacy_permission_request", request);
    }
    public static boolean getPrivacyRequest(Context context) {
        return SharedManager.getInstance(context)
                .getBoolean("privacy_permission_request", false);
    }
}
