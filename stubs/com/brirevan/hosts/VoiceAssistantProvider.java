// Stand-in for the voice assistant's content provider, which the watch's assistant app gives: it
// logs and keeps each answer. Not in the app's manifest; the start and the tests register it.
package com.brirevan.hosts;

import android.os.Bundle;

import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceAssistantProvider extends HostProvider {

    public static final String AUTHORITY = IntentAction.VOICE_ASSISTANT_PROVIDER_URI.getAuthority();

    private final List<String> responses = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("callVAssistantResponse".equals(method)) {
            LogUtil.i("VoiceAssistantProvider", "response: " + arg);
            responses.add(arg);
        }
        return null;
    }

    /**
     * The JSON answers in the order they came.
     */
    public List<String> getResponses() {
        return responses;
    }
}
