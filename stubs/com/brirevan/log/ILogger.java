// Stand-in for the maker's logging library (com.brirevan.log), which no registry serves.
package com.brirevan.log;

public interface ILogger {

    /**
     * Log levels, lowest first.
     */
    enum Level {
        Debug, Info, Error
    }
}
