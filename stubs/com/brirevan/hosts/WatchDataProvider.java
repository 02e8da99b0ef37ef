// Stand-in for the watch status provider, which the watch's system gives: it answers the
// notification-card switch through getType. Not in the app's manifest; the start and the tests
// register it.
package com.brirevan.hosts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class WatchDataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.brirevan.watch.status.data";

    private boolean notificationCardSwitch;

    public void setNotificationCardSwitch(boolean on) {
        notificationCardSwitch = on;
    }

    /**
     * ".../state/notificationCardSwitch" is answered "true" or "false"; other paths have no type.
     */
    @Override
    public String getType(Uri uri) {
        return "notificationCardSwitch".equals(uri.getLastPathSegment())
                ? String.valueOf(notificationCardSwitch) : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
