// Stand-in for the maker's logging library (com.brirevan.log), which no registry serves.
package com.brirevan.log.crash;

public interface CrashListener {
    void onUncaughtException(Thread t, Throwable e);
}
