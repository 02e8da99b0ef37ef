/*
 * Records microphone audio into an AAC file in a "recordings" folder on external storage, shows
 * recording progress, and saves the recording's level samples to a database row. Callers must call
 * init() first, which builds the recorder, a background HandlerThread, the output path and the
 * first database insert, and then startRecording(). refreshUi() starts three loops on that thread:
 * level sampling every 80 ms, a once-a-second timer and notification refresh, and a database
 * update every 2 s. Elapsed time is worked out from the number of samples in the shared
 * amplitudeList, not from a clock. Pause, resume and stop remove or recreate the loops and show or
 * hide the foreground notification.
 */
package com.brirevan.soundrecorder.pesenter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.SplashActivity;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.interfaces.RecordView;
import com.brirevan.soundrecorder.model.ListModelImpl;
import com.brirevan.soundrecorder.receiver.RefreshUiBroadcastReceiver;
import com.brirevan.soundrecorder.service.RecordingService;
import com.brirevan.soundrecorder.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 录音
 */

public class RecordPresenter extends MvpPresenter<RecordView> implements RecordView {
    private static final String TAG = "RecordPresenter";

    /**
     * Samples per second taken by the level loop (1000 ms / 80 ms). The timer divides the sample
     * count by this, so 125 samples give 10 s.
     */
    private static final float REFRESH_FREQUENCY = 12.5f;

    /**
     * Folder name, timestamp pattern and suffix combine into the output path
     * "<external>/recordings/<yyyyMMdd_HHmmss>_record.aac".
     */
    private static final String FILE_FOLDER_NAME = "recordings";

    private static final String FILE_SUFFIX_NAME = "_record.aac";

    private static final String FILE_TIME_FORMATTER = "yyyyMMdd_HHmmss";

    /**
     * Pattern for the creation time stored in the database row, which has minute precision, unlike
     * the file name.
     */
    private static final String FILE_TIME_CREATE = "yyyy/MM/dd HH:mm";

    /**
     * Set only once: filePrepare keeps a path that is already present, and insertDb copies it into
     * dbRecord.
     */
    private String filePath;

    /**
     * Used both as the channel id and as the builder's channel, so every notification goes into
     * the same minimum-importance channel.
     */
    public static final String NOTIFICATION_CHANNEL = "NOTIFICATION_CHANNEL";

    // 录音时间
    private int recordTime = 0;

    /**
     * Key under which the cancel-broadcast PendingIntent is placed in the notification extras.
     */
    public static final String NOTIFICATION_ONGOING_CANCEL = "notification.ongoing.cancel";

    /**
     * 卡片是否能显示跑马灯
     */
    private static final String NOTIFICATION_CARD_MARQUEE_ENABLE = "marqueeEnable";

    /**
     * 卡片是否显示大图标
     */
    private static final String NOTIFICATION_CARD_SHOW_LARGE_ICON = "showLargeIcon";

    /**
     * dealNotificationShow treats any flag above zero as stop, so only this value (0) posts the
     * notification.
     */
    private static final int NORMAL_START_SERVICE = 0;

    private static final int NORMAL_STOP_SERVICE = 1;

    /**
     * The same id is used for notify, cancel and startForeground, so each refresh replaces the
     * single recording notification.
     */
    private static final int NOTIFICATION_ID = 46512;

    /**
     * Assigned directly to Notification.flags, which replaces any flags the builder set;
     * FLAG_ONGOING_EVENT is then added to it.
     */
    private static final int NOTIFICATION_FLAG_NOT_IN_MAIN = 0x04000000;

    private MediaRecorder mediaRecorder;

    /**
     * isRecording and isPaused are never both true; stopRecording acts only when one of them is
     * set.
     */
    private boolean isRecording = false;

    private boolean isPaused = false;

    /**
     * All three handlers share the recording thread's looper, so the level, timer and database
     * runnables run one at a time and never overlap.
     */
    private Handler mVisualizerHandler;

    // 更新录音音量
    private Runnable mUpdateVisualizer;

    // 更新录音时间
    private Handler mRecordTimeHandler;

    /**
     * Each runnable field also works as a token: a running loop reposts itself only while it is
     * still the instance held here, so setting the field to null ends it.
     */
    private Runnable mUpdateRecordTime;

    // 更新录音存入数据库
    private Handler mDbHandler;

    private Runnable mUpdateDb;

    private Context mContext;

    /**
     * Kept if already present, so init does not fetch a new manager when it runs again.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * 用于存储录音采样值
     * The sampler adds on the recording thread while stopRecording saves on the caller's, so
     * updateDb holds the list's lock while it reads it.
     */
    private List<Integer> amplitudeList;

    /**
     * The one row for this recording; insertDb fills it once, and updateDb later overwrites its
     * duration and level samples.
     */
    private DbRecord dbRecord;

    /**
     * When true, the timer loop reposts the foreground notification every second with the current
     * time.
     */
    private boolean switchState;

    /**
     * 录音的Service
     */
    private final RecordingService service;

    /**
     * Started in init and quit at the end of stopRecording, which drops any posts still pending
     * for the three loops.
     */
    private HandlerThread handlerThread;

    public RecordPresenter(Context context, RecordingService recordingService, boolean mSwitchState) {
        mContext = context;
        service = recordingService;
        switchState = mSwitchState;
        dbRecord = new DbRecord();
        // The list is shared between the recording thread, which appends to it, and updateDb,
        // which may run on another thread.
        amplitudeList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * The order matters: the recorder must exist before it is configured, and its output format
     * must be set before filePrepare calls setOutputFile. insertDb comes last so that filePath is
     * already set.
     */
    public void init() {
        mediaRecorder = new MediaRecorder();
        handlerThread = new HandlerThread("recording_Thread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        mVisualizerHandler = new Handler(looper);
        mRecordTimeHandler = new Handler(looper);
        mDbHandler = new Handler(looper);
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        prepareRecording();
        filePrepare();
        insertDb(amplitudeList);
    }


    @Override
    public void prepareRecording() {
        // MediaRecorder needs the source set before the output format, and the encoder set after
        // the format. Here that gives mono audio at 44100 Hz and 192 kbps.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(192000);
    }

    @Override
    public void startRecording() throws IOException {
        // An IOException from prepare reaches the caller with isRecording still false. This method
        // does not start the refresh loops.
        mediaRecorder.prepare();
        mediaRecorder.start();
        isRecording = true;
    }

    @Override
    public void pauseRecording() {
        try {
            // Pausing is only valid while recording. Any other state resets the recorder, which
            // clears its configuration and output file.
            if (mediaRecorder != null && isRecording) {
                mediaRecorder.pause();
                isPaused = true;
                isRecording = false;
                removeHandler();
            } else {
                recorderReset();
            }
        } catch (IllegalStateException e) {
            recorderReset();
            LogUtil.e(TAG, "pause Recording error :" + e);
        }
    }

    @Override
    public void resumeRecording() {
        try {
            // refreshUi builds new loop runnables here, because removeHandler cleared the old
            // fields during the pause.
            if (mediaRecorder != null && isPaused) {
                mediaRecorder.resume();
                isRecording = true;
                isPaused = false;
                refreshUi();
            } else {
                recorderReset();
            }
        } catch (IllegalStateException e) {
            recorderReset();
            LogUtil.e(TAG, "resume Recording error :" + e);
        }
    }

    @Override
    public void stopRecording() {
        // The final updateDb runs before the recorder is torn down, so the row gets the full
        // sample list. When neither flag is set, only the thread is quit.
        if (mediaRecorder != null && (isRecording || isPaused)) {
            try {
                updateDb();
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                // A fresh recorder replaces the failed one, so the reset and release below still
                // have a valid object to act on.
                mediaRecorder = new MediaRecorder();
                LogUtil.e(TAG, "recorder stop IllegalStateException error :" + e);
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "recorder stop RuntimeException error :" + e);
            }
            recorderReset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Runs whether or not a recording was active, so init must be called again before the
        // handlers can be used.
        handlerThread.quit();
    }

    /**
     * Stops every loop and hides the notification before resetting. It also copes with a recorder
     * that is already null.
     */
    private void recorderReset() {
        removeHandler();
        if (mediaRecorder != null) {
            mediaRecorder.reset();
        }
    }

    /**
     * Clearing the fields makes a runnable that is already running fail its identity check, and it
     * lets refreshUi create new loops later. The STOP flag also removes the foreground state.
     */
    private void removeHandler() {
        mVisualizerHandler.removeCallbacks(mUpdateVisualizer);
        mRecordTimeHandler.removeCallbacks(mUpdateRecordTime);
        mDbHandler.removeCallbacks(mUpdateDb);
        mUpdateVisualizer = null;
        mUpdateRecordTime = null;
        mUpdateDb = null;
        dealNotificationShow(Utils.getTimeFormat(recordTime), NORMAL_STOP_SERVICE);
    }

    /**
     * getMaxAmplitude returns the peak since its previous call, so calling this method also uses
     * up the value the level loop would read next. It returns 1 when there is no recorder.
     */
    public int getMediaRecorderState() {
        // 监听媒体状态
        if (mediaRecorder == null) {
            return 1;
        }
        return mediaRecorder.getMaxAmplitude();
    }

    /**
     * 创造存储路径
     */
    private void filePrepare() {
        // When makeFolder does not report true, no output file is set on the recorder.
        if (Utils.makeFolder(FILE_FOLDER_NAME)) {
            if (TextUtils.isEmpty(filePath)) {
                filePath = String.format("%s/%s/", Environment.getExternalStorageDirectory()
                        .toString(), FILE_FOLDER_NAME) + LocalDateTime
                                .now().format(DateTimeFormatter.ofPattern(FILE_TIME_FORMATTER)) + FILE_SUFFIX_NAME;
            } else {
                LogUtil.i(TAG, "filePrepare filePath is not null");
            }
            File file = new File(filePath);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
        }
    }

    @Override
    public void refreshUi() {
        // Each loop is created only when its field is null, so calling refreshUi again does not
        // post a second copy of a loop that is already running.
        if (mUpdateVisualizer == null) {
            mUpdateVisualizer = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Returning without reposting ends this loop; a paused or released
                        // recorder stops it, and so does a pause that removed it mid-run.
                        if (this != mUpdateVisualizer) {
                            return;
                        }
                        // A paused or released recorder ends the loop and hides the notification.
                        if (mediaRecorder == null || isPaused) {
                            dealNotificationShow(Utils.getTimeFormat(recordTime), NORMAL_STOP_SERVICE);
                            return;
                        }
                        // Stores the converted level for the database and the timer, but
                        // broadcasts the raw amplitude to the UI.
                        int currentAmplitude = mediaRecorder.getMaxAmplitude();
                        amplitudeList.add(Utils.getAmplitudeLevel(currentAmplitude));
                        sendLocalBroadcast(RefreshUiBroadcastReceiver.ACTION_AMPLITUDE,
                                RefreshUiBroadcastReceiver.EXTRA_AMPLITUDE, currentAmplitude);
                        mVisualizerHandler.postDelayed(this, 80L);

                    } catch (IllegalStateException e) {
                        // An IllegalStateException skips the repost, so the level loop stops until
                        // refreshUi is called again.
                        LogUtil.e(TAG, "refreshUi() error :" + e);
                    }
                }
            };
            mVisualizerHandler.post(mUpdateVisualizer);
        }
        if (mUpdateRecordTime == null) {
            mUpdateRecordTime = new Runnable() {
                @Override
                public void run() {
                    if (this != mUpdateRecordTime) {
                        return;
                    }
                    if (mediaRecorder == null || isPaused) {
                        dealNotificationShow(Utils.getTimeFormat(recordTime), NORMAL_STOP_SERVICE);
                        return;
                    }
                    // The float division truncates: 130 samples / 12.5 = 10.4, which gives 10 s.
                    int i = (int) (amplitudeList.size() / REFRESH_FREQUENCY);
                    if (recordTime != i) {
                        recordTime = i;
                    }
                    sendLocalBroadcast(RefreshUiBroadcastReceiver.ACTION_TIMER, RefreshUiBroadcastReceiver.EXTRA_TIME, recordTime);
                    if (switchState) {
                        dealNotificationShow(Utils.getTimeFormat(recordTime), NORMAL_START_SERVICE);
                    }
                    mRecordTimeHandler.postDelayed(this, 1000);
                }
            };
            mRecordTimeHandler.post(mUpdateRecordTime);
        }
        if (mUpdateDb == null) {
            mUpdateDb = new Runnable() {
                @Override
                public void run() {
                    // A single check stops the database loop silently; unlike the other two loops,
                    // it leaves the notification unchanged.
                    if (this != mUpdateDb || mediaRecorder == null || isPaused) {
                        return;
                    }
                    updateDb();
                    mDbHandler.postDelayed(this, 2 * 1000);
                }
            };
            mDbHandler.post(mUpdateDb);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void insertDb(List<Integer> amplitudeList) {
        // Runs only while the row has no path, so the row is inserted once for each presenter. It
        // saves this.amplitudeList, not the parameter.
        if (TextUtils.isEmpty(dbRecord.getFilePath())) {
            LogUtil.d(TAG, "insertDb() filePath is null");
            dbRecord.setFilePath(filePath);
            dbRecord.setAmplitudes(Utils.intListToByteArray(this.amplitudeList));
            String createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern(FILE_TIME_CREATE));
            dbRecord.setRecordingTime(Utils.getTimeFormat(recordTime - 1));
            dbRecord.setCreateTime(createTime);
            ListModelImpl.getInstance(mContext).read().observeOn(Schedulers.io())
                    .flatMap(dbRecords -> {
                        // Names the recording from the row count: with 3 existing rows, it becomes
                        // the "record" string followed by 4.
                        String fileName =
                                String.format(
                                        Locale.getDefault(),
                                        "%s%d",
                                        mContext.getString(R.string.record),
                                        dbRecords.size() + 1);
                        dbRecord.setFileName(fileName);
                        return ListModelImpl.getInstance(mContext).insert(dbRecord).subscribeOn(Schedulers.io());
                    }).observeOn(Schedulers.io())
                    .subscribe(aBoolean ->
                                    LogUtil.d(TAG, "insert result : " + aBoolean),
                            throwable -> LogUtil.e(TAG, throwable.getMessage()));
        } else {
            LogUtil.d(TAG, "is has insertDb()");
        }
    }

    @Override
    public void updateDb() {
        // Reading the size and the samples under the list's lock keeps the stored duration and
        // samples consistent. For example, 250 samples give 20 s.
        synchronized (amplitudeList) {
            dbRecord.setRecordingTime(Utils.getTimeFormat((int) (amplitudeList.size() / REFRESH_FREQUENCY)));
            dbRecord.setAmplitudes(Utils.intListToByteArray(amplitudeList));
        }
        // The update runs asynchronously; errors are only logged, and the result is ignored.
        ListModelImpl.getInstance(mContext).update(dbRecord).observeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // 不再进行响应
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // 不再进行响应
            }
        });
    }

    /**
     * The broadcast stays inside the app process and carries a single int extra under the given
     * key.
     */
    private void sendLocalBroadcast(String action, String key, int res) {
        Intent intent = new Intent(action);
        intent.putExtra(key, res);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds a new notification on every call. Creating a channel that already exists does not add
     * a second one.
     */
    private void dealNotificationShow(String title, int flag) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService
                (Context
                        .NOTIFICATION_SERVICE);
        NotificationChannel channel;
        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            channel = new NotificationChannel(NOTIFICATION_CHANNEL, mContext.getString(R.string
                    .app_name), importance);
            notificationManager.createNotificationChannel(channel);
            mBuilder = new Notification.Builder(mContext, NOTIFICATION_CHANNEL);

        } else {
            mBuilder = new Notification.Builder(mContext);
        }
        mBuilder.setContentTitle(mContext.getString(R.string.app_name));
        mBuilder.setContentText(title);
        mBuilder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setCategory("2");
        }
        Bundle bundle = new Bundle();
        //设置取消通知的广播
        PendingIntent cancelIntent = PendingIntent.getBroadcast(
                mContext, 0, new Intent(Constant.BROADCAST_NOTIFICATION_HIDE), 0);
        // The extras carry the cancel PendingIntent and turn off marquee text and the large icon
        // under those keys.
        bundle.putParcelable(NOTIFICATION_ONGOING_CANCEL, cancelIntent);
        bundle.putBoolean(NOTIFICATION_CARD_MARQUEE_ENABLE, false);
        bundle.putBoolean(NOTIFICATION_CARD_SHOW_LARGE_ICON, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mBuilder.addExtras(bundle);
        }
        //设置点击通知跳转
        mBuilder.setContentIntent(PendingIntent.getActivity
                (mContext, 0, new Intent(mContext, SplashActivity.class), 0));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource
                (mContext.getResources(), R.drawable.ic_base_launcher));
        mBuilder.setSmallIcon(R.drawable.ic_base_launcher);
        //设置发送通知时间
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(false);
        Notification build = mBuilder.build();
        build.flags = NOTIFICATION_FLAG_NOT_IN_MAIN;
        build.flags |= Notification.FLAG_ONGOING_EVENT;
        // Any flag above zero removes the notification and leaves the foreground state. Zero posts
        // it and keeps the service in the foreground under the same id.
        if (flag > 0) {
            notificationManager.cancel(NOTIFICATION_ID);
            service.stopForeground(true);
        } else {
            notificationManager.notify(NOTIFICATION_ID, build);
            service.startForeground(NOTIFICATION_ID, build);
        }
    }

}
