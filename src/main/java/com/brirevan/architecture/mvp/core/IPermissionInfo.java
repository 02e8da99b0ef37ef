package com.brirevan.architecture.mvp.core;

/**
 * What the permission reminder shows, and whether it is shown at all.
 */
public interface IPermissionInfo {
    boolean needCheckPermissionReminder();

    String getCtaTitle();

    String getTip();

    void setCheckPermissionReminder();
}
