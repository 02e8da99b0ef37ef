/*
 * Tests the playback screen that a tap on a list row opens: playing with its waveform until the
 * end, pause and resume, seeking by dragging the waveform, the volume panel, and rename and
 * delete. Every test starts from one stored recording, "Memo", 8 s long with 40 amplitude levels,
 * backed by an empty file and by Robolectric media info that lets its player play it. openPlaying
 * builds the screen from the intent the tap started, then waits for the waveform log.
 */
package com.brirevan.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brirevan.soundrecorder.data.RecordingsRepository;
import com.brirevan.soundrecorder.view.PlayingActivity;
import com.brirevan.soundrecorder.view.widget.DeleteElementDialog;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PlayingActivityTest extends AppTest {

    private File file;

    /**
     * The levels run 0, 1, 2, 3, 4, 0, 1 and so on by i % 5; MediaInfo(8000, 0) tells the shadow
     * player the file lasts 8000 ms and prepares without delay.
     */
    @Before
    public void storeARecording() throws Exception {
        file = new File(recordingPath("memo.aac"));
        file.getParentFile().mkdirs();
        file.createNewFile();
        byte[] levels = new byte[40];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = (byte) (i % 5);
        }
        store("Memo", file.getPath(), "2026/12/17 09:30", "00:00:08", levels);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    /**
     * Taps the row on the list page and opens the screen it starts, once the waveform is loaded.
     */
    private PlayingActivity openPlaying() {
        // Robolectric records started activities without launching them, so the screen is built
        // from the captured intent; the "cacheAmplitudes :" log marks the waveform as loaded.
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class, tapRow()).setup().get();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("cacheAmplitudes :")));
        return playing;
    }

    private static Intent tapRow() {
        MainActivity main = showList(startMain());
        click(row(main, 0));
        return shadowOf(main).getNextStartedActivity();
    }

    private static int statusIcon(PlayingActivity playing) {
        return shadowOf(((ImageView) playing.findViewById(R.id.iv_playing_status)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends an ACTION_DOWN at the first x, then a move for each further x, 20 ms apart at y 10 and
     * with no up. The main looper runs after each event so every move is handled before the next.
     */
    private static void drag(View view, float... xs) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xs[i], 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingARowPlaysItWithItsWaveformUntilItEnds() {
        PlayingActivity playing = openPlaying();
        assertEquals(file.getPath(), playing.getIntent().getStringExtra("playing_path"));
        assertEquals("Memo", text(playing, R.id.tv_playing_name));
        // The logged amplitudes hold -1 followed directly by the stored levels 0, 1, 2, 3, 4, 0,
        // 1.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("-1, 0, 1, 2, 3, 4, 0, 1")));
        waitFor(() -> text(playing, R.id.tv_playing_time).equals("00:00:01"));
        // While playing, the button shows the pause icon; ic_playing is the play action.
        assertEquals(R.drawable.ic_pause, statusIcon(playing));

        click(playing.findViewById(R.id.iv_playing_status));
        assertEquals(R.drawable.ic_playing, statusIcon(playing));
        // The status button is debounced on the real clock, so the second tap waits 500 ms.
        sleep(500);
        click(playing.findViewById(R.id.iv_playing_status));
        assertEquals(R.drawable.ic_pause, statusIcon(playing));

        // Moving the clock 9 s passes the 8 s length, so playback completes and the icon goes back
        // to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(R.drawable.ic_playing, statusIcon(playing));
    }

    @Test
    public void draggingTheWaveformSeeksForwardAndBack() {
        PlayingActivity playing = openPlaying();
        View waveform = playing.findViewById(R.id.asb_view);
        // 100 px to the left is about 12 bars of 200 ms forward.
        drag(waveform, 300, 200);
        // 12 bars of 200 ms make 2.4 s, shown as 00:00:02; dragging the 100 px back returns to
        // 00:00:00.
        assertEquals("00:00:02", text(playing, R.id.tv_playing_time));
        drag(waveform, 200, 300);
        assertEquals("00:00:00", text(playing, R.id.tv_playing_time));
        // A slow drag: 5 px steps add up to the same 100 px.
        float[] slow = new float[21];
        // The 21 positions 300, 295, … 200 make 20 moves of 5 px, which must seek as far as one
        // move of 100 px.
        for (int i = 0; i < slow.length; i++) {
            slow[i] = 300 - 5 * i;
        }
        drag(waveform, slow);
        assertEquals("00:00:02", text(playing, R.id.tv_playing_time));
    }

    @Test
    public void draggingARecordingWithoutAmplitudesLeavesItsTime() {
        String path = recordingPath("empty.aac");
        // "Empty" has no amplitudes and, created at 10:00, sorts above Memo, so openPlaying opens
        // it; the drag must leave its time at 00:00:00.
        store("Empty", path, "2026/12/17 10:00", "00:00:00");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        PlayingActivity playing = openPlaying();
        drag(playing.findViewById(R.id.asb_view), 300, 200);
        assertEquals("00:00:00", text(playing, R.id.tv_playing_time));
    }

    @Test
    public void aScreenCreatedWithPersistentStatePausesWhatItPlays() {
        Intent intent = tapRow();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set after the tap, so it collects the shadows of the players the new
        // screen creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // get() without setup() leaves onCreate uncalled, so the test can call the two-argument
        // form itself.
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class, intent).get();
        // The two-argument onCreate, as Android calls it for an activity with a persistable mode.
        InstrumentationRegistry.getInstrumentation().callActivityOnCreate(playing, null, new PersistableBundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.stream().anyMatch(ShadowMediaPlayer::isReallyPlaying));

        click(playing.findViewById(R.id.iv_playing_status));
        assertTrue(players.stream().noneMatch(ShadowMediaPlayer::isReallyPlaying));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void volumePanelStepsLevelsZeroToFourAndHidesItself() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 8 sits in the middle of the five steps 0, 4, 8, 13 and 15 the panel moves
        // through; further presses stay at 15 and at 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        PlayingActivity playing = openPlaying();
        View panel = playing.findViewById(R.id.fl_sound);
        click(playing.findViewById(R.id.iv_playing_sound));
        // 300 ms on the looper clock lets the panel slide in to translation 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, panel.getTranslationY(), 0f);

        int[] up = {13, 15, 15};
        for (int volume : up) {
            click(playing.findViewById(R.id.iv_volume_add));
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        int[] down = {13, 8, 4, 0, 0};
        for (int volume : down) {
            click(playing.findViewById(R.id.iv_volume_subtract));
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // After 3300 ms without presses the panel fades to alpha 0 and moves back; xhdpi has
        // density 2, so 100 dip is 200 px.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals(0f, panel.getAlpha(), 0f);
        // Back to its first place, 100 dip up.
        assertEquals(-200f, panel.getTranslationY(), 0f);
    }

    @Test
    public void renameAndDeleteOnThePlayingScreen() {
        PlayingActivity playing = openPlaying();
        RecordingsRepository repository = RecordingsRepository.getInstance(RuntimeEnvironment.getApplication());
        click(playing.findViewById(R.id.tv_playing_name));
        // The rename field that the screen adds at the end of ll_parent.
        ViewGroup parent = playing.findViewById(R.id.ll_parent);
        EditText field = (EditText) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals("Memo", field.getText().toString());
        field.setText("Lecture");
        // Enter changes the label at once, while the repository write lands later, hence the wait.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Lecture", text(playing, R.id.tv_playing_name));
        waitFor(() -> "Lecture".equals(repository.loadAllFile().get(0).getFileName()));

        click(playing.findViewById(R.id.iv_playing_more));
        click(((DeleteElementDialog) showingDialog()).findViewById(R.id.iv_delete));
        // Confirming the delete finishes the screen, removes the row and deletes the file.
        click(((DoubleFlatBtnDialog) showingDialog()).getBottomBtn().getRightArea());
        assertTrue(playing.isFinishing());
        waitFor(() -> repository.loadAllFile().isEmpty());
        assertFalse(file.exists());
    }
}
