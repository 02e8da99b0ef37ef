// Stand-in for the maker's logging library (com.brirevan.log), which no registry serves.
package com.brirevan.log;

/**
 * What LogUtil does with a line: print it to the console, and save it to
 * <external storage>/log/<appName>/<module>.log from the save level up.
 */
public class LogConfig {

    static LogConfig current = new LogConfig(new Builder());

    final boolean printConsole;
    final boolean saveLog;
    final String module;
    final String appName;
    final ILogger.Level saveLevel;

    private LogConfig(Builder builder) {
        printConsole = builder.printConsole || builder.debugVersion;
        saveLog = builder.saveLog;
        module = builder.module;
        appName = builder.appName;
        saveLevel = builder.saveLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public enum BuildMode {
            Android
        }

        private boolean printConsole = true;
        private boolean saveLog;
        private String module = "app";
        private String appName = "app";
        private ILogger.Level saveLevel = ILogger.Level.Info;
        private boolean debugVersion;

        public Builder isPrintConsole(boolean printConsole) {
            this.printConsole = printConsole;
            return this;
        }

        public Builder saveLog(boolean saveLog) {
            this.saveLog = saveLog;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setSaveLevel(ILogger.Level saveLevel) {
            this.saveLevel = saveLevel;
            return this;
        }

        public Builder isDebugVersion(boolean debugVersion) {
            this.debugVersion = debugVersion;
            return this;
        }

        /**
         * Makes this the configuration that LogUtil follows.
         */
        public LogConfig build(BuildMode mode) {
            current = new LogConfig(this);
            return current;
        }
    }
}
