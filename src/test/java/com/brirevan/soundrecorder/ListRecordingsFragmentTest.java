/*
 * Tests the main screen's list page: rows against the empty view, newest-first order, reloading on
 * resume, renaming from the long-press menu, and deleting from that menu or by a swipe behind a
 * confirm dialog. Each test seeds rows with store() before or after the screen starts, and waits
 * on the real list through the AppTest helpers.
 */
package com.brirevan.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brirevan.soundrecorder.data.RecordingsRepository;
import com.brirevan.soundrecorder.view.widget.DeleteElementDialog;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

public class ListRecordingsFragmentTest extends AppTest {

    /**
     * Reads the first stored row; the tests call it when only one row is left in the repository.
     */
    private static String storedName() {
        return RecordingsRepository.getInstance(RuntimeEnvironment.getApplication()).loadAllFile().get(0).getFileName();
    }

    private static void pressEnter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Feeds a horizontal gesture through the list at the row's vertical centre: down at x 10,
     * moves to 40 and to 60% of the list's width, then up there, with events 20 ms apart. For a
     * 300 px wide list the x values are 10, 40, 180 and 180.
     */
    private static void swipe(View list, View row) {
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {10, 40, list.getWidth() * 0.6f, list.getWidth() * 0.6f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], xs[i], y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsRecordingsNewestFirstOrTheEmptyViewAndReloadsOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = showList(controller.get());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_list_null).getVisibility());

        store("Recording 1", recordingPath("1.aac"), "2026/12/16 10:00", "00:00:05");
        store("Recording 2", recordingPath("2.aac"), "2026/12/17 09:30", "00:01:10");
        // Pausing and resuming the same activity must reload the list; the 12/17 recording is
        // newer, so it comes first.
        controller.pause().resume();
        waitFor(() -> rows(main) == 2);
        assertEquals(View.GONE, main.findViewById(R.id.ll_list_null).getVisibility());
        assertEquals("Recording 2", text(row(main, 0), R.id.tv_record_name));
        assertEquals("2026/12/17 09:30", text(row(main, 0), R.id.tv_create_time));
        assertEquals("00:01:10", text(row(main, 0), R.id.tv_record_time));
        assertEquals("Recording 1", text(row(main, 1), R.id.tv_record_name));
    }

    @Test
    public void longPressRenamesTheRowWithANewNonEmptyName() {
        store("Recording 1", recordingPath("1.aac"), "2026/12/16 10:00", "00:00:05");
        MainActivity main = showList(startMain());
        row(main, 0).performLongClick();
        click(((DeleteElementDialog) showingDialog()).findViewById(R.id.iv_rename));
        // Moves the looper clock 300 ms so that work the rename icon delays has run before the
        // field is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EditText field = main.findViewById(R.id.et_rename);
        assertEquals("Recording 1", field.getText().toString());

        // A blank name must not rename: the field stays, and the later Enter with "Interview" is
        // the one that changes both the row and the repository.
        field.setText("  ");
        pressEnter(field);
        field.setText("Interview");
        pressEnter(field);
        waitFor(() -> text(row(main, 0), R.id.tv_record_name).equals("Interview"));
        assertEquals("Interview", storedName());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndTheRow() throws Exception {
        File file = new File(recordingPath("1.aac"));
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        store("Recording 1", file.getPath(), "2026/12/16 10:00", "00:00:05");
        store("Recording 2", recordingPath("2.aac"), "2026/12/17 09:30", "00:01:10");
        MainActivity main = showList(startMain());

        // Long press, delete, cancel: nothing goes.
        row(main, 1).performLongClick();
        click(((DeleteElementDialog) showingDialog()).findViewById(R.id.iv_delete));
        click(((DoubleFlatBtnDialog) showingDialog()).getBottomBtn().getLeftButton());
        waitFor(() -> rows(main) == 2);
        assertTrue(file.exists());

        // A swipe on the row, then confirm.
        swipe(main.findViewById(R.id.file_list), row(main, 1));
        // The swipe brings up the confirm dialog directly; confirming deletes the older recording,
        // which sits at index 1, together with its file.
        click(((DoubleFlatBtnDialog) showingDialog()).getBottomBtn().getRightArea());
        waitFor(() -> rows(main) == 1);
        assertFalse(file.exists());
        assertEquals("Recording 2", storedName());
        // The remaining row must be back at translation 0, not left slid out by the swipe.
        assertEquals(0f, row(main, 0).getTranslationX(), 0f);
    }
}
