/*
 * Static helpers for the recorder. They check runtime permissions, create a folder and measure
 * free space on external storage, and format a seconds count as hours, minutes and seconds. They
 * also pack amplitude lists to and from bytes, reduce an amplitude to a level, and map volume
 * values to levels and back.
 */
package com.brirevan.soundrecorder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";

    private final static int AMPLITUDE_LEVEL = 800;
    private final static int MAX_AMPLITUDE_LEVEL = 4000;

    public static boolean isAnyPermissionMissing(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns at the first permission not granted. An empty array yields false.
                return true;
            }
        }
        return false;
    }

    /**
     * 自动创建文件夹
     */
    public static boolean makeFolder(String directory) {
        // The path is the external storage root plus "/" plus directory. mkdir makes only the last
        // segment, so its parent has to exist already.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + directory);
        if (!file.exists()) {
            if (file.mkdir() && file.exists()) {
                LogUtil.d(TAG, directory + "创建成功");
            } else {
                LogUtil.d(TAG, directory + "创建失败");
            }
        }
        // Returns true in every case. Whether mkdir succeeded reaches only the log.
        return true;
    }

    /**
     * 获取剩余存储空间
     */
    public static long getTotalFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are longs, so large volumes do not overflow. For example, 1,000 available
        // blocks of 4,096 bytes give 4,096,000 bytes.
        long freeSize = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        LogUtil.i(TAG, "内部可用实际空间 = " + freeSize);
        return freeSize;
    }

    /**
     * 将计时器的秒转换为时分秒的格式
     *
     * @return 00:00:00
     */
    public static String getTimeFormat(int timerRecordTime) {
        // For example, 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5
        // seconds, producing "01:02:05". Hours beyond 99 simply print more digits.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", timerRecordTime / 3600,
                timerRecordTime % 3600 / 60, timerRecordTime % 60);

    }

    public static byte[] intListToByteArray(List<Integer> mAmplitudeList) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(mAmplitudeList.size());
        for (int amplitude : mAmplitudeList) {
            // The cast keeps only the low 8 bits of each value, so 200 is stored as -56. Only
            // values from -128 to 127 come back unchanged.
            byteBuffer.put((byte) amplitude);
        }
        return byteBuffer.array();
    }

    public static List<Integer> byteArrayToIntList(byte[] amplitudes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(amplitudes);
        final List<Integer> list = new ArrayList<>(byteBuffer.capacity());
        for (byte amplitude : byteBuffer.array()) {
            // Bytes are sign-extended when widened to int, so a stored -56 is returned as -56, not
            // 200.
            list.add((int) amplitude);
        }

        return list;
    }

    public static int getAmplitudeLevel(int amplitude) {
        if (amplitude >= MAX_AMPLITUDE_LEVEL) {
            amplitude = MAX_AMPLITUDE_LEVEL;
        }
        // Amplitudes are capped at 4000 and then divided by 800, which gives levels 0 to 5. For
        // example, 2500 becomes 3 and 9000 becomes 4000, which becomes 5.
        return amplitude / AMPLITUDE_LEVEL;


    }

    public static int getVolumeLevel(int volume) {
        int volumeLevel = 0;
        // Reverses getVolumeValue, turning 4, 8, 13 and 15 into levels 1 to 4. Every other input,
        // including values lying between those, yields level 0.
        switch (volume) {

            case 4:
                volumeLevel = 1;
                break;
            case 8:
                volumeLevel = 2;
                break;
            case 13:
                volumeLevel = 3;
                break;
            case 15:
                volumeLevel = 4;
                break;
        }
        return volumeLevel;

    }

    public static int getVolumeValue(int volume) {
        int volumeValue = 0;
        // Turns levels 0 to 4 into the volume values 0, 4, 8, 13 and 15. Any other level yields 0.
        switch (volume) {
            case 0:
                volumeValue = 0;
                break;
            case 1:
                volumeValue = 4;
                break;
            case 2:
                volumeValue = 8;
                break;
            case 3:
                volumeValue = 13;
                break;
            case 4:
                volumeValue = 15;
                break;
        }
        return volumeValue;

    }
}
