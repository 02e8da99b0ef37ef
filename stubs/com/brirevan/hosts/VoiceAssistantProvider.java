// Stand-in for the voice assistant's content provider, which the watch's assistant app gives: it
// logs and keeps each answer. Not in the app's manifest; the start and the tests register it.
package com.brirevan.hosts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceAssistantProvider extends ContentProvider {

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

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
