// Stand-in for the maker's utility library (com.brirevan.utils), which no registry serves.
package com.brirevan.utils.system;

import android.os.Build;

import java.util.Locale;

public class WatchModelUtil {

    /**
     * Whether the watch runs on a Spreadtrum (Zhanxun, now Unisoc) chipset, told from its board
     * platform: sp9832e, sc9863a, ums312 and the like.
     */
    public static boolean isZhanxun() {
        String platform = SystemPropertyUtil.getString("ro.board.platform", Build.HARDWARE)
                .toLowerCase(Locale.ROOT);
        return platform.startsWith("sp") || platform.startsWith("sc") || platform.startsWith("ums")
                || platform.contains("unisoc");
    }
}
