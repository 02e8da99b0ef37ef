// Stand-in for the maker's logging library (com.brirevan.log), which no registry serves.
package com.brirevan.log.crash;

/**
 * Tells the listener of every uncaught exception, then hands it on to the handler that was there
 * before.
 */
public class CrashHandler {

    private static CrashListener sListener;
    private static boolean sInstalled;

    public static synchronized void setCrashListener(CrashListener listener) {
        sListener = listener;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            sListener.onUncaughtException(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
