/*
 * Runs runtime permission requests in two steps: requestRunTimePermission asks the activity only
 * for the permissions not yet held, and the activity's own onRequestPermissionsResult must pass
 * the answer to onRequestPermissionsResult here with the same listener. initPermissionReminder
 * separately shows a one-button dialog built from an IPermissionInfo.
 */
package com.brirevan.architecture.mvp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brirevan.architecture.mvp.PermissionListener;
import com.brirevan.architecture.mvp.core.IPermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The request code handed to requestPermissions; the activity gets it back in its result
     * callback.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Reports granted at once when nothing is missing; otherwise the activity asks for the missing
     * permissions and its onRequestPermissionsResult hands the answer on.
     */
    public static void requestRunTimePermission(String[] permissions, PermissionListener listener, Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, so the listener hears onGranted at once.
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        // permissions and grantResults are read in parallel by index. Example: asking for camera
        // and microphone with only the microphone allowed gives denied [camera] and granted
        // [microphone], so onPartPermissionDenied is called.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onPartPermissionDenied(denied, granted);
        }
    }

    /**
     * Shows the reminder only when the screen asks for it, and marks it seen once acknowledged.
     */
    public static void initPermissionReminder(Activity activity, Intent intent, IPermissionInfo info) {
        if (!info.needCheckPermissionReminder()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(info.getCtaTitle())
                .setMessage(info.getTip())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> info.setCheckPermissionReminder())
                .show();
    }
}
