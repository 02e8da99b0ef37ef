/*
 * Tests recording from the record button to the saved row. It covers the permission and free-space
 * checks, the RecordingActivity screen with its bound RecordingService, pause and resume, the
 * timer broadcast, and finishing back on the list page. It also covers stops caused by an alarm, a
 * launcher mode change or a busy microphone. Two MediaRecorder shadows change the recorder: one
 * reports a fixed amplitude, the other lets one started recorder hold the microphone at a time.
 * openRecording joins activity and service by hand, and tests reach the service through the field
 * it sets.
 */
package com.brirevan.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.brirevan.hosts.WatchDataProvider;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.data.RecordingsRepository;
import com.brirevan.soundrecorder.receiver.RefreshUiBroadcastReceiver;
import com.brirevan.soundrecorder.service.RecordingService;
import com.brirevan.soundrecorder.view.RecordingActivity;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class RecordingTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openRecording to the instance the activity binds to; null before that.
     */
    private RecordingService service;

    /**
     * A microphone that hears something (Robolectric's recorder reports no amplitude).
     */
    @Implements(MediaRecorder.class)
    public static class LoudMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            return 2000;
        }
    }

    /**
     * The watch's one microphone: a recorder that starts while another holds it fails.
     */
    @Implements(MediaRecorder.class)
    public static class OneMicrophone extends ShadowMediaRecorder {
        /**
         * Static, so it outlives a test; any non-null value, even a shadow that never started,
         * makes start() throw.
         */
        static ShadowMediaRecorder holder;

        @Implementation
        protected void start() {
            if (holder != null) {
                throw new IllegalStateException("microphone busy");
            }
            super.start();
            holder = this;
        }

        @Implementation
        protected void stop() {
            super.stop();
            // Only the holder frees the microphone; stopping any other recorder leaves the holder
            // in place.
            if (holder == this) {
                holder = null;
            }
        }
    }

    private Intent tapRecord(MainActivity main) {
        click(main.findViewById(R.id.record_icon));
        // Fails with a NullPointerException when the tap started nothing for a result, as happens
        // without permissions or free space.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * RecordingActivity as Android joins it: it binds the service and starts it.
     */
    private RecordingActivity openRecording(Intent intent) {
        // The binder is registered before setup() so that a bind made while the activity starts
        // reaches this instance. The start command comes afterwards and carries the intent the
        // activity itself started.
        ServiceController<RecordingService> controller = Robolectric.buildService(RecordingService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class),
                service.onBind(null));
        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return recording;
    }

    private static List<DbRecord> rowsInDb() {
        return RecordingsRepository.getInstance(RuntimeEnvironment.getApplication()).loadAllFile();
    }

    @Test
    public void recordButtonOpensRecordingWhichRecordsIntoANewRow() {
        freeSpace(1000);
        grantRecordPermissions();
        store("Old", recordingPath("old.aac"), "2026/12/16 10:00", "00:00:05");
        Intent intent = tapRecord(startMain());
        assertEquals(RecordingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(Constant.START_SERVICE, 0));

        openRecording(intent);
        waitFor(() -> rowsInDb().size() == 2);
        // The new recording follows the old one in loadAllFile and, with the old row present, is
        // named R.string.record followed by 2.
        DbRecord row = rowsInDb().get(1);
        assertEquals(app.getString(R.string.record) + 2, row.getFileName());
        // The file name is an 8-digit group, an underscore, a 6-digit group and _record.aac, under
        // the recordings folder.
        assertTrue(row.getFilePath(), row.getFilePath().matches(".*/recordings/\\d{8}_\\d{6}_record\\.aac"));
    }

    @Test
    public void missingRecordPermissionsAreAskedAndARefusalToasts() {
        freeSpace(1000);
        MainActivity main = startMain();
        click(main.findViewById(R.id.record_icon));
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        // Every requested permission is denied, which must end in the toast.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("没有相关权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowSpaceRemindsAndConfirmOpensTheSpaceManager() {
        freeSpace(100);
        MainActivity main = startMain();
        click(main.findViewById(R.id.record_icon));
        DoubleFlatBtnDialog reminder = (DoubleFlatBtnDialog) showingDialog();
        // The left button only dismisses the reminder and starts nothing.
        click(reminder.getBottomBtn().getLeftButton());
        assertFalse(reminder.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The record button is debounced on the real clock, so the second tap waits 800 ms.
        sleep(800);
        click(main.findViewById(R.id.record_icon));
        // Confirming the reminder starts the action and package asserted below.
        click(((DoubleFlatBtnDialog) showingDialog()).getBottomBtn().getRightArea());
        Intent spaceManager = shadowOf(main).getNextStartedActivity();
        assertEquals("android.intent.action.fullMem.xtc", spaceManager.getAction());
        assertEquals("com.brirevan.setting", spaceManager.getPackage());
    }

    @Test
    public void recordingScreenShowsTimePausesAndFinishesOnTheListPage() {
        WatchDataProvider watch = Robolectric.setupContentProvider(WatchDataProvider.class, WatchDataProvider.AUTHORITY);
        // With the notification card switch on, the service's foreground notification shows the
        // elapsed time, starting at 00:00:00.
        watch.setNotificationCardSwitch(true);
        freeSpace(1000);
        grantRecordPermissions();
        MainActivity main = startMain();
        Intent intent = tapRecord(main);
        RecordingActivity recording = openRecording(intent);
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertEquals("00:00:00", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());

        click(recording.findViewById(R.id.iv_recording_status));
        assertEquals(app.getString(R.string.pause_recording), text(recording, R.id.tv_recording));
        sleep(300);
        click(recording.findViewById(R.id.iv_recording_status));
        assertEquals(app.getString(R.string.recording), text(recording, R.id.tv_recording));

        // 5400 s is 1 h 30 min, shown as 01:30:00, and the remaining label then reads 30:00.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(RefreshUiBroadcastReceiver.ACTION_TIMER).putExtra(RefreshUiBroadcastReceiver.EXTRA_TIME, 5400));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:30:00", text(recording, R.id.tv_recording_time));
        assertEquals(app.getString(R.string.remaining_recording_time) + " 30:00", text(recording, R.id.tv_remaining_time));

        // Finish sets RESULT_OK, finishes the screen and stops the service; receiveResult then
        // hands that result to the main screen, which turns to the list page.
        recording.findViewById(R.id.iv_recording_finish).performClick();
        assertTrue(recording.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        assertTrue(shadowOf(service).isStoppedBySelf());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(recording).getResultIntent());
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Runs with LoudMediaRecorder so the recorder reports a non-zero level; the end of an alarm
     * pauses, and a launcher mode of "sleep" stops the service and finishes the screen.
     */
    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void alarmPausesAndAnotherLauncherModeStops() {
        freeSpace(1000);
        grantRecordPermissions();
        RecordingActivity recording = openRecording(tapRecord(startMain()));

        app.sendBroadcast(new Intent(Constant.ALARM_DONE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pause_recording), text(recording, R.id.tv_recording));

        ShadowSystemProperties.override("persist.sys.modestatus", "sleep");
        app.sendBroadcast(new Intent(Constant.ACTION_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(recording.isFinishing());
    }

    @Test
    @Config(shadows = OneMicrophone.class)
    public void aNewStartStopsTheRecordingBeforeItAndABusyMicrophoneStopsTheService() {
        freeSpace(1000);
        grantRecordPermissions();
        // Cleared because the static holder may still hold a recorder from an earlier test.
        OneMicrophone.holder = null;
        RecordingActivity recording = openRecording(tapRecord(startMain()));
        ShadowMediaRecorder first = OneMicrophone.holder;
        assertNotNull(first);
        // A second start command while recording swaps recorders: the new one holds the
        // microphone, which start() refuses unless the first was stopped before it, and the
        // service keeps running.
        service.onStartCommand(new Intent(app, RecordingService.class), 0, 2);
        assertNotNull(OneMicrophone.holder);
        assertNotSame(first, OneMicrophone.holder);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Another app takes the microphone.
        OneMicrophone.holder = new ShadowMediaRecorder();
        // The next start() throws on the foreign holder, and the service must then stop itself and
        // finish the screen.
        service.onStartCommand(new Intent(app, RecordingService.class), 0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(recording.isFinishing());
    }
}
