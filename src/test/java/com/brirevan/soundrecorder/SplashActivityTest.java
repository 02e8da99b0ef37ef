/*
 * Checks the splash screen's start path and the recordings table it relies on, driving
 * SplashActivity under Robolectric through its privacy dialog and its storage permission request.
 * The helpers store and showingDialog come from AppTest. A launch shows the privacy dialog unless
 * the privacy answer is already saved, then asks for both storage permissions. It starts
 * MainActivity once both are granted, while a refusal or a denied permission finishes the
 * activity.
 */
package com.brirevan.soundrecorder;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.data.RecordingsRepository;
import com.brirevan.soundrecorder.utils.SharedTool;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

public class SplashActivityTest extends AppTest {

    /**
     * The order the splash is expected to request the two permissions in; assertArrayEquals
     * compares position by position, so a reordered request fails the test.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Test
    public void appStartRegistersTheRecordTable() {
        RecordingsRepository repository = RecordingsRepository.getInstance(RuntimeEnvironment.getApplication());
        // The two trailing bytes become the record's amplitudes, read back below as {1, 2}.
        store("Memo", "/r/a.aac", "2026/12/17 08:00", "00:00:05", (byte) 1, (byte) 2);

        // A lookup that finds no row gives null, as the injection check below relies on, so a
        // failed store would make the next line throw.
        DbRecord read = repository.queryFirstColumn("filePath", "/r/a.aac");
        assertEquals("Memo", read.getFileName());
        assertArrayEquals(new byte[]{1, 2}, read.getAmplitudes());
        read.setFileName("Memo 2");
        // update answers true for the changed row, and loadAllFile then shows the new name as its
        // first record.
        assertTrue(repository.update(read));
        assertEquals("Memo 2", repository.loadAllFile().get(0).getFileName());
        // Values go in as arguments, never as SQL.
        assertNull(repository.queryFirstColumn("fileName", "x' OR '1'='1"));
        // Deleting by the id read back leaves the table empty, which the last assertion checks.
        assertTrue(repository.deleteByColumnName("id", read.getId()));
        assertTrue(repository.loadAllFile().isEmpty());
    }

    @Test
    public void firstLaunchAllowsPrivacyThenGrantedStorageOpensTheMainScreen() {
        // setup() takes the activity through create, start and resume, so the privacy dialog is
        // already showing when the test looks for it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The log line is searched across all Robolectric log output by message text, not by tag.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(Constant.SOUND_RECORDER_OPEN_RECORD)));

        ((DoubleFlatBtnDialog) showingDialog()).getBottomBtn().getRightArea().performClick();
        assertTrue(SharedTool.getPrivacyRequest(splash));
        // The result is handed back by hand with the request's own code and permission list, so
        // the activity can match it to the request it made.
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        // getNextStartedActivity takes the intent off Robolectric's record of started activities;
        // it must name MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPrivacyOrDeniedStorageClosesTheApp() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((DoubleFlatBtnDialog) showingDialog()).getBottomBtn().getLeftButton().performClick();
        assertTrue(first.isFinishing());
        assertFalse(SharedTool.getPrivacyRequest(first));

        // With the flag already saved, as after an earlier allow, a new splash shows no dialog and
        // goes straight to asking for storage.
        SharedTool.savePrivacyRequest(first, true);
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(showingDialog());
        PermissionsRequest request = shadowOf(later).getLastRequestedPermission();
        // One denial among the two results is enough to finish the activity.
        later.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertTrue(later.isFinishing());
    }
}
