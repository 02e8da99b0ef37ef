/*
 * Runs a recording in a started and bound service. Each start command reads a boolean switch state
 * from a content provider's getType result, releases any earlier session and builds a fresh
 * RecordPresenter. It then asks for audio focus and, only once focus is granted, starts recording,
 * refreshes the UI and registers a broadcast receiver. That receiver stops or pauses recording on
 * shutdown, notification hide, alarm, video, phone-call and mode-change events, and a loss of
 * audio focus also stops it. An activity bound through LocalBinder can register itself with
 * setRecordingActivity, so that stop and pause events update its state.
 */
package com.brirevan.soundrecorder.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.pesenter.RecordPresenter;
import com.brirevan.soundrecorder.view.RecordingActivity;
import com.brirevan.utils.system.SystemPropertyUtil;

public class RecordingService extends Service {
    private static final String TAG= "RecordingService";
    private RecordPresenter recordPresenter;
    private RecordingActivity recordingActivity;
    private AudioManager audioManager;
    private static final String SWITCH_STATE_URI = "content://com.brirevan.watch.status.data/WatchDataProvider/state/notificationCardSwitch";
    /**
     * A single binder instance that is returned to every client that binds.
     */
    private final IBinder mBinder = new LocalBinder();

    private BroadcastReceiver mReceiver;

    public class LocalBinder extends Binder {
        /**
         * 在Activity中可以通过本方法获取到当前Service对象
         * @return Service
         */
        public RecordingService getService() {
            return RecordingService.this;
        }
    }
    public void setRecordingActivity(RecordingActivity recordingActivity) {
        this.recordingActivity = recordingActivity;
    }
    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * 通过Binder与UI界面交互
     * @param intent 意图
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ContentResolver resolver = getContentResolver();
        Uri uri= Uri.parse(SWITCH_STATE_URI);
        // Boolean.parseBoolean gives true only for the string "true" in any letter case. A null
        // type or any other string gives false.
        boolean switchState = Boolean.parseBoolean(resolver.getType(uri));
        // Each start command stops and saves a running recording, then builds a new presenter and
        // goes on to start a new recording.
        releaseResources();
        recordPresenter = new RecordPresenter(this, this, switchState);
        LogUtil.d(TAG, "switchState : " + switchState);
        initializeResources();
        return super.onStartCommand(intent, flags, startId);
    }
    public void pauseRecord(){
        if (recordPresenter!=null){
            recordPresenter.pauseRecording();
        }
    }
    public void resumeRecord(){
        if (recordPresenter!=null){
            recordPresenter.resumeRecording();
        }
    }
    public void stopRecording(){
        // The activity is notified before the presenter stops. A null activity simply skips that
        // step, since nothing is bound.
        if (recordingActivity!=null){
            recordingActivity.modeChangeDeal();
        }
        if (recordPresenter!=null){
            recordPresenter.stopRecording();
        }
        // Once the service is destroyed, onDestroy calls releaseResources, which calls the
        // presenter's stopRecording again. That method therefore has to accept a second call.
        stopSelf();
    }
    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    LogUtil.d(TAG, "action:" + action);
                    if (action == null) {
                        return;
                    }
                    // Action strings are first mapped to small ids so that several actions can
                    // share one handler. An action not listed keeps -1 and reaches the default
                    // branch.
                    int actionId = -1;
                    switch (action){
                        case Intent.ACTION_SHUTDOWN:
                            actionId = 0;
                            break;
                        case Constant.BROADCAST_NOTIFICATION_HIDE:
                            actionId = 1;
                            break;
                        case Constant.ALARM_DONE_ACTION:
                            actionId = 2;
                            break;
                        case Constant.BROADCAST_VIDEO_STATE:
                            actionId = 3;
                            break;
                        case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                            actionId = 4;
                            break;
                        case Constant.ACTION_MODE_CHANGED:
                            actionId = 5;
                            break;
                    }
                    switch (actionId) {
                        case 0:
                        case 1:
                            LogUtil.d(TAG, "stopSelf();");
                            stopRecording();
                            break;
                        case 2:
                        case 3:
                            // Alarm and video events pause recording only while the presenter
                            // reports a non-zero recorder state. The attached activity is then
                            // told that it is no longer playing.
                            if (recordPresenter.getMediaRecorderState() != 0) {
                                pauseRecord();
                                if (recordingActivity != null) {
                                    recordingActivity.setPlayingState(false);
                                }
                            }
                            break;
                        case 4:
                            TelephonyManager tm = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            // Recording is paused only when the call state is ringing or off-hook
                            // and the recorder state is non-zero. An idle call state changes
                            // nothing here apart from the mode check that follows.
                            int state = tm.getCallState();
                            if (((state == TelephonyManager.CALL_STATE_RINGING) || (state == TelephonyManager.CALL_STATE_OFFHOOK))
                                    && recordPresenter.getMediaRecorderState() != 0) {
                                pauseRecord();
                                if (recordingActivity != null) {
                                    recordingActivity.setPlayingState(false);
                                }
                            }
                            // falls through to the mode check
                        case 5:
                            // The system property is read with "normal" as its fallback. Any other
                            // value, including one set while a call is paused, stops the recording
                            // outright.
                            String mode = SystemPropertyUtil.getString("persist.sys.modestatus", "normal");
                            if (!"normal".equals(mode)) {
                                LogUtil.i(TAG, " 禁用模式中，停止录音:");
                                stopRecording();
                            }
                            break;
                        default:
                            LogUtil.e(TAG, "unknown action : " + action);
                            break;
                    }
                }

            };
        }
        // The receiver object is built only when mReceiver is null, but it is registered on each
        // call. In onStartCommand, releaseResources runs first, so the earlier registration is
        // unregistered and nulled before this one.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ALARM_DONE_ACTION);
        intentFilter.addAction(Constant.BROADCAST_VIDEO_STATE);
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction(Constant.BROADCAST_NOTIFICATION_HIDE);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Constant.ACTION_MODE_CHANGED);
        registerReceiver(mReceiver, intentFilter);
    }
    AudioManager.OnAudioFocusChangeListener  audioFocusChangeListener=new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Every kind of focus loss, whether permanent, transient or duckable, stops
                    // the recording rather than pausing it. Regaining focus does nothing.
                    stopRecording();
                    break;
            }
        }
    };
    /**
     * Used both before a new session and on destroy. Each step checks for null, so it can run
     * before anything has been set up.
     */
    public void releaseResources() {
        if (mReceiver != null) {
            // Nulling the field makes the next initReceiver build a new receiver object.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (recordPresenter != null) {
            recordPresenter.stopRecording();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    public void initializeResources() {
        try {
            recordPresenter.init();
            // The AudioManager is stored before focus is requested, so releaseResources can
            // abandon focus even when the request was refused.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int focus = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // If focus is refused, nothing starts and no receiver is registered, yet the service
            // keeps running.
            if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                recordPresenter.startRecording();
                recordPresenter.refreshUi();
                initReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing records, so the service stops and tells the activity as a stop would.
            stopRecording();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }
}
