/*
 * Gson adapter that turns one reply JSON object into a DirectiveResult. It copies directiveId,
 * errorCode and dec as strings, needOtherSlots as a string list and params as a string map, and it
 * keeps the object's full JSON text as rawMessage. It then picks the card class from the errorCode
 * it has already read and has a plain Gson instance fill that card. The finished result is logged
 * at debug level before it is returned.
 */
package com.brirevan.assistantapi.message;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brirevan.assistantapi.LogTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义解析
 */
public class DirectiveResultDeserializer implements JsonDeserializer<DirectiveResult> {

    private static final String TAG = LogTag.tag("DirectiveDeserializer");

    /**
     * No adapters are registered on this instance, so cards are bound to their fields by name
     * through reflection, and SelectCardDeserializer is not applied here.
     */
    private Gson gson = new Gson();

    @Override
    public DirectiveResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A Java null element gives an empty result, with every field null and objectCount 0.
        if (null == json) {
            return new DirectiveResult();
        }

        // Throws IllegalStateException if the element is an array or a primitive, so only a JSON
        // object gets past this line.
        JsonObject jObject = json.getAsJsonObject();
        if (jObject == null) return new DirectiveResult();
        DirectiveResult directiveResult = new DirectiveResult();
        // Stored before any field is read, so rawMessage holds the whole reply, including keys
        // this method does not copy.
        directiveResult.setRawMessage(jObject.toString());
        JsonElement directiveIdElement = jObject.get("directiveId");
        if (directiveIdElement != null) {
            directiveResult.setDirectiveId(directiveIdElement.getAsString());
        }
        // getAsString turns a JSON number into its text. For example, 9 becomes "9", which does
        // not equal CODE_NEED_CONFIRM "000009", so no card is chosen.
        JsonElement errorCodeElement = jObject.get("errorCode");
        if (errorCodeElement != null) {
            directiveResult.setErrorCode(errorCodeElement.getAsString());
        }
        JsonElement decElement = jObject.get("dec");
        if (decElement != null) {
            directiveResult.setDec(decElement.getAsString());
        }
        // An empty array gives an empty list, while a missing key leaves the field null.
        JsonArray needOtherSlotsElement = jObject.getAsJsonArray("needOtherSlots");
        if (needOtherSlotsElement != null) {
            List<String> list = new ArrayList<>();
            for (JsonElement slotsElement : needOtherSlotsElement) {
                list.add(slotsElement.getAsString());
            }
            directiveResult.setNeedOtherSlots(list);
        }
        JsonElement cardDataElement = jObject.get("cardData");
        CardData cardData = null;
        if (cardDataElement != null && directiveResult.getErrorCode() != null) {
            // errorCode must already be read here, because the card class is chosen from it. With
            // no code or any other code the card stays null even when cardData is present.
            switch (directiveResult.getErrorCode()) {
                case MessageCode.CODE_SELECT:
                    cardData = gson.fromJson(cardDataElement.toString(), SelectCardData.class);
                    break;
                case MessageCode.CODE_NEED_CONFIRM:
                    cardData = gson.fromJson(cardDataElement.toString(),ConfirmCardData.class);
                    break;
            }
        }
        // Set on every path, so cardData is null whenever the switch above matched no code.
        directiveResult.setCardData(cardData);
        JsonElement paramsElement = jObject.get("params");
        if (paramsElement != null){
            // The params field must be a JSON object for this mapping. Numbers, booleans and
            // nested values are kept as their JSON text.
            HashMap<String,String> params = new HashMap<>();
            for (Map.Entry<String, JsonElement> param : paramsElement.getAsJsonObject().entrySet()) {
                JsonElement value = param.getValue();
                params.put(param.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            directiveResult.setParams(params);
        }
        Log.d(TAG,directiveResult.toString());
        return directiveResult;
    }

    private Directive createDirective(Header header, JsonElement payload, String directiveName) {
        return new Directive(header, payload, directiveName);
    }
}
