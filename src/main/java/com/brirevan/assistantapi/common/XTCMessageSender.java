/*
 * Serialises each DirectiveResult to JSON with Gson. It then hands the JSON to the voice assistant
 * content provider through ContentResolver.call, using the method name callVAssistantResponse. The
 * two string overloads wrap their arguments into a DirectiveResult and pass it to the third
 * overload. getInstance returns a lazily created shared instance, but the constructor is public,
 * so separate instances can also exist.
 */
package com.brirevan.assistantapi.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirevan.assistantapi.core.IMessageSender;
import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.assistantapi.message.DirectiveResult;

/**
 * 手表消息发送源
 */

public class XTCMessageSender implements IMessageSender {

    private static final String TAG = XTCMessageSender.class.getName();
    private static volatile XTCMessageSender INSTANCE;
    private final Gson mGSon;

    public static XTCMessageSender getInstance() {
        // Creation runs under the class monitor, so concurrent first calls receive the same
        // instance. The nested synchronized re-enters the monitor already held.
        synchronized (XTCMessageSender.class) {
            if (INSTANCE == null) {
                synchronized (XTCMessageSender.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new XTCMessageSender();
                    }
                    return INSTANCE;
                }
            }
            return INSTANCE;
        }
    }

    public XTCMessageSender() {
        // The builder is used with default settings, so under Gson defaults fields that are null
        // are left out of the JSON.
        mGSon = new GsonBuilder().create();
    }

    @Override
    public void sendEvent(Context context, String errorCode, String dec) {
        // The description is passed first and the error code second, matching the constructor's
        // parameter order.
        DirectiveResult directiveResult = new DirectiveResult(dec, errorCode);
        sendEvent(context, directiveResult);
    }

    @Override
    public void sendEvent(Context context, String data) {
        // The error code is empty here, and it is sent as is because this class does not normalise
        // codes.
        DirectiveResult directiveResult = new DirectiveResult(data, "");
        sendEvent(context, directiveResult);
    }

    @Override
    public void sendEvent(Context context, DirectiveResult directiveResult) {
        Log.d(TAG, "sendEvent: message = " + directiveResult.getDec() + ";code = " + directiveResult.getErrorCode());
        try {
            // An empty Bundle is supplied as extras, and the Bundle the provider returns is
            // discarded.
            context.getContentResolver().call(IntentAction.VOICE_ASSISTANT_PROVIDER_URI, "callVAssistantResponse",
                    mGSon.toJson(directiveResult), new Bundle());
        } catch (Exception e) {
            Log.d(TAG, "sendEvent: e = " + e);
        }
    }
}
