/*
 * Base class for the app's Robolectric tests: before each test it clears the app's static
 * singletons, and it gives subclasses helpers that seed recordings, grant permissions, set free
 * disk space, start the main screen and read its list rows and dialogs. Rx does its work on real
 * threads, while Robolectric's main looper runs on a paused clock. So waitFor moves both the
 * looper clock and real time until a condition holds, and most helpers that touch the UI rely on
 * it.
 */
package com.brirevan.soundrecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brirevan.soundrecorder.assistant.RecorderDeviceManager;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.data.RecordingsRepository;
import com.brirevan.soundrecorder.model.ListModelImpl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the app share: a fresh start for the app's singletons, and waiting for the
 * work that Rx runs on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Nulling the two static fields makes the next getInstance build fresh objects for this test's
     * application; the device manager instance is kept, but its callbacks list is emptied, so
     * callbacks added during earlier tests are dropped.
     */
    @Before
    public void resetSingletons() throws Exception {
        // Under Robolectric the app's singletons outlive the application of the test before.
        setStatic(RecordingsRepository.class, "sInstance");
        setStatic(ListModelImpl.class, "INSTANCE");
        Field callbacks = RecorderDeviceManager.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(RecorderDeviceManager.getInstance())).clear();
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper (20 ms of its clock a step) until the condition holds, 5 s at most.
     */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked before every step, so one that already holds returns at once;
        // 250 steps of 20 ms make the 5 s.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives the Rx threads, which the looper clock does not move, time to
            // finish and post back.
            sleep(20);
        }
        // A last check after the loop lets a condition met on the final step pass, and fails with
        // "timed out" otherwise.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Taps a view; the app's debounces read the real clock, so a second tap on a button waits first.
     */
    static void click(View view) {
        // idle() runs what the click posted to the main looper without moving its clock, so work
        // posted with a delay stays pending.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Seeds one row through the repository of the test's application; when no amplitudes are
     * passed, the varargs give an empty array.
     */
    static DbRecord store(String name, String path, String createTime, String recordingTime, byte... amplitudes) {
        DbRecord record = new DbRecord();
        record.setFileName(name);
        record.setFilePath(path);
        record.setCreateTime(createTime);
        record.setRecordingTime(recordingTime);
        record.setAmplitudes(amplitudes);
        RecordingsRepository.getInstance(RuntimeEnvironment.getApplication()).insert(record);
        return record;
    }

    static String recordingPath(String name) {
        return new File(Environment.getExternalStorageDirectory(), "recordings/" + name).getPath();
    }

    static void grantRecordPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * blocks = megabytes × 1,048,576 / BLOCK_SIZE; the total is twice that and free and available
     * both equal blocks, so the volume reads half full with the given megabytes free. The product
     * is an int, so megabytes must stay below 2048.
     */
    static void freeSpace(int megabytes) {
        int blocks = megabytes * (1 << 20) / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.record_icon) != null);
        return main;
    }

    /**
     * Turns the main screen to the list page, once the list has loaded.
     */
    static MainActivity showList(MainActivity main) {
        ((ViewPager2) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The list counts as loaded once file_list exists and either holds a row or shows the
        // empty view, so this works for empty and filled repositories alike; passing false to
        // setCurrentItem skips the page animation.
        waitFor(() -> main.findViewById(R.id.file_list) != null
                && (rows(main) > 0 || main.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE));
        return main;
    }

    static int rows(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.file_list)).getChildCount();
    }

    static View row(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.file_list)).getChildAt(index);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the most recently created dialog only while it shows; an absent or dismissed dialog
     * gives null, so callers that cast and use it fail at once when no dialog came up.
     */
    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
