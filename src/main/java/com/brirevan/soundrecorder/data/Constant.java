/*
 * Shared constants: the database name and version, usage-statistics event names and values,
 * preference keys for the recording being played, intent extra keys for page switches and
 * recording start, broadcast actions, and a click debounce interval.
 */
package com.brirevan.soundrecorder.data;

/**
 * 应用相关常量
 */
public interface Constant {

    int DB_VERSION = 1;
    String DB_NAME = "record.db";
    /**
     * 大数据事件统计
     **/
    String USE_RECORD = "start_recording";
    String RENAME_RECORD = "rename_recording";
    String PLAY_RECORD = "playing_recording";
    String DELETE_RECORD = "delete_record_file";
    String PRIVACY_PERMISSION_REQUEST = "privacy_permission_request";
    /**
     * These three are the event names BehaviorEvent reports under.
     */
    String SOUND_RECORDER_USE_RECORD = "soundrecorder_use_recording";
    String SOUND_RECORDER_COUNT_RECORD = "soundrecorder_count_recording";
    String SOUND_RECORDER_OPEN_RECORD = "soundrecorder_open_recording";

    /**
     * sp关键字
     **/
    String PLAYING_NAME = "playing_name";
    String PLAYING_PATH = "playing_path";
    String PLAYING_TIME = "playing_time";

    /**
     * fragment跳转标识
     */
    String FRAGMENT_INDEX = "fragmentIndex";

    /**
     * 刷新列表标识
     */
    String KEY_DEAL_RECORD = "dealRecord";
    /**
     * 列表跳转时传录音标题值
     */
    String KEY_RECORD_TITLE_NAME = "recordTitleName";
    /**
     * 启动录音
     */
    String KEY_START_SERVICE = "start_service";
    String START_SERVICE = "startService";
    /**
     * Default for the start-service flag, the same value an unset LaunchRecorderPayload field
     * holds.
     */
    int DEFAULT_START_SERVICE = 0;

            /**
     * 播控模式变更通知
     */
    String ACTION_MODE_CHANGED = "com.brirevan.launcher.mode.changed";


    /**
     * 按钮有效点击生效时间间隔(非全局通用)
     */
    int CLICK_INTERVAL = 800;

    /**
     * 闹钟响起的广播
     */
    String ALARM_DONE_ACTION = "com.brirevan.alarmclock.action.RING_ALARM";

    /**
     * 来去电广播和隐藏广播
     **/
    String BROADCAST_VIDEO_STATE = "com.brirevan.videochat.start";
    String BROADCAST_NOTIFICATION_HIDE = "com.brirevan.notificationCard.hide";

}
