// Stand-in for the watch status provider, which the watch's system gives: it answers the
// notification-card switch through getType. Not in the app's manifest; the start and the tests
// register it.
package com.brirevan.hosts;

import android.net.Uri;

public class WatchDataProvider extends HostProvider {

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
}
