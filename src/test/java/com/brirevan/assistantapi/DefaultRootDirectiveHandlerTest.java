/*
 * Tests a DefaultRootDirectiveHandler built on the Robolectric application, end to end: each case
 * runs a directive through the root synchronously, reads the response code, and checks through the
 * shadow application which activity intent, if any, was started. JUnit makes a new instance per
 * test, so the child handlers added in one test do not reach the others.
 */
package com.brirevan.assistantapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.brirevan.assistantapi.common.DefaultRootDirectiveHandler;
import com.brirevan.assistantapi.core.DirectiveCallback;
import com.brirevan.assistantapi.core.DirectiveHandler;
import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.assistantapi.custom.ApiConstants;
import com.brirevan.assistantapi.message.Directive;
import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;
import com.brirevan.assistantapi.message.Header;
import com.brirevan.assistantapi.util.AssistantIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultRootDirectiveHandlerTest {

    private static final String RECORDER = "ai.xtc.device_interface.soundrecorder";

    private final Application app = RuntimeEnvironment.getApplication();
    private final DefaultRootDirectiveHandler root = new DefaultRootDirectiveHandler(app);

    /**
     * Runs a directive through the root and returns how it ended.
     */
    private DirectiveResponse handle(String namespace, String name, String payload) {
        Directive directive = new Directive(new Header(namespace, name, "m1"),
                payload == null ? null : JsonParser.parseString(payload), name);
        // A one-element array lets the anonymous callback store the end; it stays null if the
        // chain does not end before handle returns or only calls onNext.
        DirectiveResponse[] end = new DirectiveResponse[1];
        root.handle(new DirectiveRequest(directive), new DirectiveCallback() {
            @Override
            public void onNext(DirectiveRequest request) {
            }

            @Override
            public void onComplete(DirectiveResponse response) {
                end[0] = response;
            }

            @Override
            public void onError(DirectiveResponse response) {
                end[0] = response;
            }
        });
        return end[0];
    }

    private Directive startedDirective() {
        // getNextStartedActivity takes the oldest started intent off the shadow's queue; the
        // directive extra is read back with parseDirective, the reader for toJson's form.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IntentAction.ACTION_DIRECTIVE, intent.getAction());
        assertEquals("com.brirevan.soundrecorder.MainActivity", intent.getComponent().getClassName());
        return AssistantIntentUtil.parseDirective(intent.getStringExtra(IntentAction.EXTRA_DIRECTIVE));
    }

    @Test
    public void recorderDirectiveStartsTheActivityThatDeclaresItsNamespace() {
        assertEquals(DirectiveCallback.CODE_SUCCESS, handle(RECORDER, "QueryRecorder", "{\"titleName\":\"Memo\"}").getCode());
        Directive started = startedDirective();
        assertEquals("QueryRecorder", started.getName());
        assertEquals("Memo", started.getRawPayload().getAsJsonObject().get("titleName").getAsString());
    }

    @Test
    public void clickLinkGoesOnAsTheDirectiveItsUrlNames() {
        // The url's host, last path segment and query are expected to become the started
        // directive's namespace, name and payload; the query value arrives as the string "1".
        String url = "{\"url\":\"xtc://" + RECORDER + "/LaunchRecorder?startService=1\"}";
        assertEquals(DirectiveCallback.CODE_SUCCESS,
                handle(ApiConstants.NAMESPACE, ApiConstants.Directives.ClickLink.NAME, url).getCode());
        Directive started = startedDirective();
        assertEquals(RECORDER, started.getHeader().getNamespace());
        assertEquals("LaunchRecorder", started.getName());
        assertEquals("1", started.getRawPayload().getAsJsonObject().get("startService").getAsString());
    }

    @Test
    public void unclaimedEndsIn404AndAnIncompleteRequestIn400() {
        assertEquals(DirectiveCallback.CODE_NOT_FOUND, handle("ai.xtc.unknown", "Open", "{}").getCode());
        // An empty name is expected to end in CODE_BAD_REQUEST, and neither request may start an
        // activity.
        assertEquals(DirectiveCallback.CODE_BAD_REQUEST, handle(RECORDER, "", "{}").getCode());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void childrenRunInPriorityOrder() {
        List<String> order = new ArrayList<>();
        // Priorities 50, 200, 50 are expected to run as high, low, low too: higher first, ties in
        // the order added. Each passOn handler records its name in shouldHandle and declines, so
        // the request still falls through to CODE_NOT_FOUND.
        root.addChildHandler(passOn("low", order), 50);
        root.addChildHandler(passOn("high", order), 200);
        root.addChildHandler(passOn("low too", order), 50);
        assertEquals(DirectiveCallback.CODE_NOT_FOUND, handle("ai.xtc.unknown", "Open", "{}").getCode());
        assertEquals(List.of("high", "low", "low too"), order);
    }

    /**
     * A child that never claims a request; handleInternal is left empty because shouldHandle
     * always returns false.
     */
    private static DirectiveHandler passOn(String name, List<String> order) {
        return new DirectiveHandler() {
            @Override
            protected void handleInternal(DirectiveRequest request, DirectiveCallback callback) {
            }

            @Override
            protected boolean shouldHandle(DirectiveRequest request) {
                order.add(name);
                return false;
            }
        };
    }
}
