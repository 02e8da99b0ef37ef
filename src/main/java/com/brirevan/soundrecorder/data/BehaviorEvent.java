/*
 * Static helpers that report usage-statistics events through BehaviorUtil, each under a fixed
 * event name from Constant. Recorder use sends a one-entry map with the action key, the recording
 * count sends the count as decimal text, and opening the recorder sends no map.
 */
package com.brirevan.soundrecorder.data;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 大数据事件统计类
 */

public class BehaviorEvent {

    /**
     * 录音使用
     */
    public static void operationEvent(Context context, String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", String.valueOf(key));
        BehaviorUtil.customEvent(context, Constant.SOUND_RECORDER_USE_RECORD, map);
    }

    /**
     * 录音数量
     */
    public static void currentRecordCount(Context context, int key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(key));
        BehaviorUtil.customEvent(context, Constant.SOUND_RECORDER_COUNT_RECORD, map);
    }

    /**
     * 录音打开
     */
    public static void openRecordEvent(Context context) {
        BehaviorUtil.customEvent(context, Constant.SOUND_RECORDER_OPEN_RECORD, null);
    }


}
