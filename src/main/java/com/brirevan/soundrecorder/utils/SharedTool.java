/*
 * Saves and reads the privacy-permission request flag through SharedManager under
 * Constant.PRIVACY_PERMISSION_REQUEST. Reading passes false as the default.
 */
package com.brirevan.soundrecorder.utils;

import android.content.Context;

import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.utils.storage.SharedManager;

public class SharedTool {
    public static void savePrivacyRequest(Context context,boolean request) {
        SharedManager.getInstance(context)
                .saveBoolean(Constant.PRIVACY_PERMISSION_REQUEST, request);
    }
    public static boolean getPrivacyRequest(Context context) {
        return SharedManager.getInstance(context)
                .getBoolean(Constant.PRIVACY_PERMISSION_REQUEST, false);
    }
}
