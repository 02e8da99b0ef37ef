// Stand-in for the maker's logging library (com.brirevan.log), which no registry serves.
package com.brirevan.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    public static void d(String tag, String msg) {
        log(ILogger.Level.Debug, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(ILogger.Level.Info, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(ILogger.Level.Error, tag, msg);
    }

    private static void log(ILogger.Level level, String tag, String msg) {
        LogConfig config = LogConfig.current;
        if (config.printConsole) {
            Log.println(level == ILogger.Level.Debug ? Log.DEBUG : level == ILogger.Level.Info ? Log.INFO : Log.ERROR,
                    tag, String.valueOf(msg));
        }
        if (config.saveLog && level.compareTo(config.saveLevel) >= 0) {
            save(config, level + " " + tag + ": " + msg);
        }
    }

    private static synchronized void save(LogConfig config, String line) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "log/" + config.appName + "/" + config.module + ".log");
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.e("LogUtil", "save failed: " + e);
        }
    }
}
