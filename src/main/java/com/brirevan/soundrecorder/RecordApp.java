/*
 * Runs at process start and performs three steps in order: it registers the DbRecord table with
 * the database helper, configures logging, and sets up behavior tracking with crash reporting.
 */
package com.brirevan.soundrecorder;

import android.app.Application;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.database.ormlite.DatabaseHelper;
import com.brirevan.log.ILogger;
import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.log.crash.CrashHandler;
import com.brirevan.log.crash.CrashListener;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.data.DbRecord;

public class RecordApp extends Application {
    private static final String TAG = "RecordApp";
    @Override
    public void onCreate() {
        super.onCreate();
        initDb();
        initLog();
        initMonitor();
    }
    /**
     * 初始化数据库
     */
    private void initDb() {
        // Registers the DbRecord table in Constant.DB_NAME.
        DatabaseHelper.getInstance(getApplicationContext(), Constant.DB_NAME)
                .addTable(DbRecord.class);
    }

    /**
     * Static, so it can be called without an instance. Console output follows
     * BuildConfig.LogIsPrintConsole, and entries at Debug level and above are saved.
     */
    public static void initLog() {
        LogConfig.builder().isPrintConsole(BuildConfig.LogIsPrintConsole)
                .saveLog(true)
                .module("ibwatch")
                .appName(BuildConfig.APPLICATION_ID)
                .setSaveLevel(ILogger.Level.Debug)
                .isDebugVersion(BuildConfig.DEBUG)
                .build(LogConfig.Builder.BuildMode.Android);
        LogUtil.d(TAG, "initLog");
    }
    /**
     * 初始化埋点
     */
    private void initMonitor() {
        // Forwards each uncaught exception reported through CrashHandler to the behavior
        // collector's crash record.
        CrashHandler.setCrashListener(new CrashListener() {
            @Override
            public void onUncaughtException(Thread t, Throwable e) {
                BehaviorCollector.getInstance().onCrash(e);
            }
        });
        // Builds the collector with a fixed host application ID and a watch device type, with
        // activity duration tracking and crash collection both turned on.
        BehaviorUtil.init(new BehaviorCollector.Builder(this)
                .setHostAppId("com.brirevan.i3launcher")
                .setDeviceType("watch")
                .openActivityDurationTrack(true)
                .enableCrash(true)
                .build());
    }
}
