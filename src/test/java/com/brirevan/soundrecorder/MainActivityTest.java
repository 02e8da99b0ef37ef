/*
 * Tests the main screen's page indicator and its answers to voice-assistant directives. A query
 * scrolls the list to a named recording and answers the assistant, a launch starts the recording
 * flow, and a delete sent through an assistant service turns to the list page. Each directive is
 * an Intent whose JSON extra is built by directive().
 */
package com.brirevan.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.brirevan.assistantapi.client.BaseDeviceModule;
import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.assistantapi.launch.AssistantForegroundService;
import com.brirevan.hosts.VoiceAssistantProvider;
import com.brirevan.soundrecorder.assistant.RecorderDeviceModule;
import com.brirevan.soundrecorder.view.RecordingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * Wraps name and payload in the JSON of the directive extra; messageId is "m-" plus the name,
     * e.g. "m-QueryRecorder", which the answer's directiveId must echo. The payload is pasted in
     * raw, so it must be valid JSON itself.
     */
    private static Intent directive(String name, String payload) {
        return new Intent(IntentAction.ACTION_DIRECTIVE)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(IntentAction.EXTRA_DIRECTIVE, "{\"header\":{\"namespace\":"
                        + "\"ai.xtc.device_interface.soundrecorder\",\"name\":\"" + name
                        + "\",\"messageId\":\"m-" + name + "\"},\"payload\":" + payload + "}");
    }

    private static int currentPage(MainActivity main) {
        return ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private static int drawable(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void indicatorDotsFollowThePage() {
        MainActivity main = startMain();
        // On the record page iv_select shows the selected dot; on the list page the two images
        // swap.
        assertEquals(R.drawable.ic_page_circle_select, drawable(main, R.id.iv_select));

        showList(main);
        assertEquals(R.drawable.ic_page_circle_unselect, drawable(main, R.id.iv_select));
        assertEquals(R.drawable.ic_page_circle_select, drawable(main, R.id.iv_unselect));
    }

    @Test
    public void queryRecorderScrollsTheListToTheRecordingAndAnswersTheAssistant() {
        // Registering the provider lets the test read back the responses the app sends to the
        // assistant.
        VoiceAssistantProvider assistant = Robolectric.setupContentProvider(VoiceAssistantProvider.class,
                VoiceAssistantProvider.AUTHORITY);
        for (int i = 1; i <= 30; i++) {
            store("Recording " + i, recordingPath(i + ".aac"), "2026/12/17 08:00", "00:00:05");
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // newIntent delivers the directive to the activity that is already running.
        controller.newIntent(directive("QueryRecorder", "{\"titleName\":\"Recording 20\"}"));
        // Newest first: "Recording 20" is the eleventh row.
        waitFor(() -> controller.get().findViewById(R.id.file_list) != null && rows(controller.get()) > 0
                && text(row(controller.get(), 0), R.id.tv_record_name).equals("Recording 20"));
        assertEquals(1, currentPage(controller.get()));
        // Exactly one answer, tied to this directive by its id and carrying the code "000001".
        assertEquals(1, assistant.getResponses().size());
        assertTrue(assistant.getResponses().get(0).contains("\"directiveId\":\"m-QueryRecorder\""));
        assertTrue(assistant.getResponses().get(0).contains("\"dec\":\"000001\""));
    }

    @Test
    public void launchRecorderStartsTheRecordingFlowOnTheRecordPage() {
        // The recording flow needs enough free space and the record permissions; without them a
        // reminder or a permission request comes first, as RecordingTest shows.
        freeSpace(1000);
        grantRecordPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                directive("LaunchRecorder", "{\"startService\":1}")).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

        Intent recording = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecordingActivity.class.getName(), recording.getComponent().getClassName());
        assertEquals(0, currentPage(main));
    }

    /**
     * An app's assistant service, as the library's callers write it.
     */
    public static class RecorderAssistantService extends AssistantForegroundService {
        /**
         * Hands the library one RecorderDeviceModule bound to this service; onBind returns null,
         * so the service is reached only through start commands.
         */
        @Override
        public List<? extends BaseDeviceModule> supportDeviceModule() {
            return Collections.singletonList(new RecorderDeviceModule(this));
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void deleteRecorderFromTheAssistantServiceShowsTheListPage() {
        MainActivity main = startMain();
        // The first start command carries no intent and only brings the service up; the second
        // delivers the DeleteRecorder directive, and idle() runs what it posted to the main
        // looper.
        Robolectric.buildService(RecorderAssistantService.class).create().startCommand(0, 1);
        Robolectric.buildService(RecorderAssistantService.class, directive("DeleteRecorder", "{\"titleName\":\"x\"}"))
                .create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, currentPage(main));
    }
}
