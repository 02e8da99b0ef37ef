package com.brirevan.architecture.mvp;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface PermissionListener {
    void onGranted();

    void onPartPermissionDenied(List<String> deniedPermissions, List<String> grantedPermissions);
}
