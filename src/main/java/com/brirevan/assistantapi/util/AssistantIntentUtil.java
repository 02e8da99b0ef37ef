/*
 * Delivers a directive carried in an intent: dealAssistantIntent reads the EXTRA_DIRECTIVE JSON
 * through parseDirective and hands the result to each module whose namespace matches, after
 * turning the raw payload into that module's declared bean. toJson writes the same {header,
 * payload} form, so the two round-trip.
 */
package com.brirevan.assistantapi.util;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brirevan.assistantapi.LogTag;
import com.brirevan.assistantapi.client.BaseDeviceModule;
import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.assistantapi.exception.HandleDirectiveException;
import com.brirevan.assistantapi.message.Directive;
import com.brirevan.assistantapi.message.Header;
import com.brirevan.assistantapi.message.Payload;

import java.util.List;

/**
 * Hands the directive that an intent carries to the device modules of its namespace.
 */
public class AssistantIntentUtil {

    private static final String TAG = LogTag.tag("AssistantIntentUtil");

    /**
     * One Gson serves every call; no type adapters are registered on it.
     */
    private static final Gson GSON = new Gson();

    public static void dealAssistantIntent(Intent intent, List<? extends BaseDeviceModule> modules) {
        // A null intent and an intent without the extra end the same way: logged and ignored.
        String json = intent == null ? null : intent.getStringExtra(IntentAction.EXTRA_DIRECTIVE);
        if (json == null) {
            Log.d(TAG, "dealAssistantIntent: no directive in " + intent);
            return;
        }
        Directive directive = parseDirective(json);
        Header header = directive.getHeader();
        for (BaseDeviceModule module : modules) {
            if (!header.getNamespace().equals(module.getNameSpace())) {
                continue;
            }
            // The payload becomes the bean that the module declares for namespace + name.
            Class<?> payloadClass = module.supportPayload().get(header.getNamespace() + header.getName());
            // The lookup key is namespace and name joined with nothing between, e.g. "ns.rec" +
            // "Open" gives "ns.recOpen". Every matching module gets the same Directive object, so
            // a payload set for one module is still there for the next unless replaced.
            if (payloadClass != null && directive.getRawPayload() != null) {
                directive.setPayload((Payload) GSON.fromJson(directive.getRawPayload(), payloadClass));
            }
            module.setCurrentDirectiveId(header.getMessageId());
            try {
                module.handleDirective(directive);
            } catch (HandleDirectiveException e) {
                Log.e(TAG, "dealAssistantIntent: " + e.getMessage());
            }
        }
    }

    /**
     * Reads {"header":{...},"payload":{...}}.
     */
    public static Directive parseDirective(String json) {
        // Gson throws on text that is not JSON or whose top level is not an object.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        Header header = GSON.fromJson(object.get("header"), Header.class);
        JsonElement payload = object.get("payload");
        return new Directive(header, payload, header == null ? null : header.getName());
    }

    /**
     * The same form that parseDirective reads.
     */
    public static String toJson(Directive directive) {
        JsonObject object = new JsonObject();
        object.add("header", GSON.toJsonTree(directive.getHeader()));
        // JsonObject.add writes a null payload as JSON null.
        object.add("payload", directive.getRawPayload());
        return object.toString();
    }
}
