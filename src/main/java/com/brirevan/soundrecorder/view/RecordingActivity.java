/*
 * Runs the on-screen side of a recording session held by RecordingService. onCreate binds the
 * service, also starting it when START_SERVICE is 1, then wires the pause/resume and finish
 * buttons and registers a local broadcast receiver. Timer and amplitude events from that receiver
 * drive the elapsed time, the remaining-time warning, the visualizer and the automatic stop at the
 * time limit. recordStatus (true while recording) is shared by the status button, setPlayingState
 * and the onStart/onStop pair that release and reacquire service resources while paused. Results
 * go back to RecordReadyFragment through showRecordList, which returns page index 1 and finishes.
 */
package com.brirevan.soundrecorder.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirevan.architecture.mvp.BaseActivity;
import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.receiver.RefreshUiBroadcastReceiver;
import com.brirevan.soundrecorder.service.RecordingService;
import com.brirevan.soundrecorder.utils.Utils;
import com.brirevan.soundrecorder.view.widget.LegendaryVisualizerView;

import java.util.List;
import java.util.Locale;

public class RecordingActivity extends BaseActivity {
    private static final String TAG= "RecordingActivity";
    /**
     * Limit in seconds, 2 * 60 * 60 = 7200 (two hours); reaching it stops the recording from
     * onTimeChanged.
     */
    private static final int MAX_RECORDING_TIME = 2 * 60 * 60;
    /**
     * The remaining-time label appears once 1800 seconds or fewer are left, that is from elapsed
     * time 5400 onward.
     */
    private static final int TIP_RECORDING_TIME = 1800;
    /**
     * The finish button does nothing until the timer has reported at least this many seconds.
     */
    private static final int MIN_RECORDING_TIME = 1;
    /**
     * Milliseconds that must pass between accepted taps on the pause/resume button.
     */
    private static final int LIMIT_RECORDING_CLICK_TIME = 300;
    private boolean mIsBound = false;
    /**
     * Nulled after unbinding in the finish handler or onDestroy, and the null checks before each
     * unbind depend on that so the connection is not unbound twice.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordingService.LocalBinder binder = (RecordingService.LocalBinder) service;
            recordingService = binder.getService();
            // Gives the service a reference to this activity so it can call back into it.
            recordingService.setRecordingActivity(RecordingActivity.this);
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            recordingService = null;
            mIsBound = false;
        }
    };
    private RecordingService recordingService;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvRemainingTime;
    private ImageView ivRecordStatus;
    /**
     * True while recording and false while paused; it starts true because the session begins
     * recording.
     */
    private boolean recordStatus = true;
    /**
     * Last elapsed seconds from the timer broadcast; it gates the finish button.
     */
    private int recordTime = 0;
    private LegendaryVisualizerView legendaryVisualizerView;
    private RefreshUiBroadcastReceiver receiver;
    private long clickTime;

    @Nullable
    @Override
    public MvpPresenter createPresenter() {
        return new MvpPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        bindService(getIntent());
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindService(intent);
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_recording);
        tvTime = findViewById(R.id.tv_recording_time);
        tvRemainingTime = findViewById(R.id.tv_remaining_time);
        ivRecordStatus = findViewById(R.id.iv_recording_status);
        ivRecordStatus.setOnClickListener((v) -> {
            if (System.currentTimeMillis() - clickTime < LIMIT_RECORDING_CLICK_TIME) {
                return;
            }
            clickTime = System.currentTimeMillis();
            Animation scaleZoom = AnimationUtils.loadAnimation(RecordingActivity.this, R.anim.click_scale_zoom);
            scaleZoom.setInterpolator(new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F));
            v.startAnimation(scaleZoom);
            // Toggles between resume and pause; the UI and recordStatus flip even if the service
            // is not yet connected.
            if (!recordStatus) {
                if (recordingService != null)
                    recordingService.resumeRecord();
                tvTitle.setText(R.string.recording);
                ivRecordStatus.setImageResource(R.drawable.ic_pause);
                recordStatus = true;
                LogUtil.d(TAG, "resumeRecord");
            } else {
                if (recordingService != null)
                    recordingService.pauseRecord();
                tvTitle.setText(R.string.pause_recording);
                ivRecordStatus.setImageResource(R.drawable.ic_playing);
                recordStatus = false;
                LogUtil.d(TAG, "pauseRecord");
            }
        });
        ImageView ivFinish = findViewById(R.id.iv_recording_finish);
        ivFinish.setOnClickListener(v -> {
                    if (recordTime < MIN_RECORDING_TIME) {
                        return;
                    }
                    Animation scaleZoom = AnimationUtils.loadAnimation(RecordingActivity.this,
                            R.anim.click_scale_zoom);
                    scaleZoom.setInterpolator(new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F));
                    v.startAnimation(scaleZoom);
                    // Unbinding first and nulling mConnection keeps onDestroy from unbinding
                    // again. After an explicit unbind onServiceDisconnected is not called, so
                    // recordingService still holds the service for stopRecording.
                    if (mConnection != null) {
                        unbindService(mConnection);
                        mConnection = null;
                    }
                    if (recordingService != null) {
                        recordingService.stopRecording();
                    }
                }
        );
        legendaryVisualizerView = findViewById(R.id.visualizer_view);
    }

    /**
     * Returns FRAGMENT_INDEX 1 with RESULT_OK; RecordReadyFragment's launcher passes it to
     * MainActivity.setViewPagerPosition.
     */
    public void showRecordList() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(Constant.FRAGMENT_INDEX, 1);
        setResult(RESULT_OK, resultIntent);
        LogUtil.d(TAG," showRecordList()");
        finish();
    }

    @NonNull
    public List<Integer> getCacheAmplitudes() {
        return legendaryVisualizerView.getCacheAmplitudes();
    }

    /**
     * Shows the paused title and play icon and stores the given state, which decides the next
     * tap's action and whether onStop and onStart release and reacquire resources.
     */
    public void setPlayingState(boolean state) {
        tvTitle.setText(R.string.pause_recording);
        ivRecordStatus.setImageResource(R.drawable.ic_playing);
        recordStatus = state;
        LogUtil.d(TAG, "pauseRecord");
    }

    public void modeChangeDeal() {
        showRecordList();
        finish();
    }

    private void bindService(Intent intent) {
        // Value 1 also starts the service, so it keeps running after the activity unbinds;
        // otherwise the activity only binds, and BIND_AUTO_CREATE creates the service if needed.
        if (intent.getIntExtra(Constant.START_SERVICE, 0) == 1) {
            Intent serviceIntent = new Intent(getApplicationContext(), RecordingService.class);
            bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
            startService(serviceIntent);
        }else {
            Intent serviceIntent = new Intent(getApplicationContext(), RecordingService.class);
            bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void initData() {
        //广播接收器
        receiver = new RefreshUiBroadcastReceiver(new RefreshUiBroadcastReceiver.TimerListener() {
            @Override
            public void onTimeChanged(int time) {
                recordTime = time;
                tvTime.setText(Utils.getTimeFormat(time));
                // Example: time 5500 gives leftTime 1700, shown as 28:20 ((1700 % 3600) / 60 = 28,
                // 1700 % 60 = 20); hours are dropped, which loses nothing here since leftTime is
                // at most 1800.
                int leftTime = MAX_RECORDING_TIME - time;
                if (leftTime <= TIP_RECORDING_TIME) {
                    tvRemainingTime.setVisibility(View.VISIBLE);
                    final String template = getString(R.string.remaining_recording_time) + " %02d:%02d";
                    tvRemainingTime.setText(
                            String.format(Locale.getDefault(), template, ((leftTime % 3600) / 60), (leftTime % 60))
                    );
                }
                // Stops through the service once the two-hour limit is reached.
                if (time >= MAX_RECORDING_TIME) {
                    if (recordingService != null) {
                        recordingService.stopRecording();
                    }
                }
            }
            @Override
            public void onAmplitude(int amplitude) {
                legendaryVisualizerView.addAmplitude(amplitude);
                // invalidate makes the view redraw so the new amplitude appears at once.
                legendaryVisualizerView.invalidate();
            }

        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(RefreshUiBroadcastReceiver.ACTION_TIMER);
        filter.addAction(RefreshUiBroadcastReceiver.ACTION_AMPLITUDE);
        // Registered locally and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy()");
        // Unbinds only if the finish button has not already done so.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
            LogUtil.d(TAG, "unbindService(mConnection);");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While paused, the service's resources are released when the activity stops being
        // visible.
        if (!recordStatus && recordingService != null) {
            recordingService.releaseResources();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reacquires resources on return and then pauses again, so the session stays paused
        // instead of resuming.
        if (!recordStatus && recordingService != null) {
            recordingService.initializeResources();
            recordingService.pauseRecord();
        }
    }
}
