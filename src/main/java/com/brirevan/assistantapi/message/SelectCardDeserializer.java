/*
 * Gson adapter that builds a SelectCardData from a card JSON object. It reads the title, then
 * walks the selectItems array and copies imageUrl, text and clickDirective from each element into
 * a new SelectItem. A missing key leaves the matching field null, and the switch directives are
 * never read. It takes effect only on a Gson instance where it is registered for SelectCardData.
 */
package com.brirevan.assistantapi.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brirevan.assistantapi.LogTag;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 选择类型的卡片消息数据反序列化
 */
public class SelectCardDeserializer implements JsonDeserializer<SelectCardData> {

    private static final String TAG = LogTag.tag("SelectCardDeserializer");

    @Override
    public SelectCardData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A Java null element returns an empty card, while a non-object element throws from
        // getAsJsonObject below.
        if (null == json) return new SelectCardData();

        JsonObject jObject = json.getAsJsonObject();
        if (jObject == null) return new SelectCardData();

        SelectCardData selectCardData = new SelectCardData();
        //title
        JsonElement titleElement = jObject.get("title");
            if(titleElement != null) {
                selectCardData.setTitle(titleElement.getAsString());
            }
        //selectItems
        JsonArray jsonArray = jObject.getAsJsonArray("selectItems");
        // Stays unassigned, and selectItems stays null, when the key is absent; an empty array
        // still gives an empty list.
        LinkedList<SelectCardData.SelectItem> list;
        if (jsonArray != null) {
            list = new LinkedList<>();
            for (JsonElement element : jsonArray) {
                SelectCardData.SelectItem selectItem = new SelectCardData.SelectItem();
                // Every array element must be a JSON object; a string or number element throws
                // IllegalStateException and ends parsing of the whole card.
                JsonObject selectItemObj = element.getAsJsonObject();

                JsonElement imageUrlElement = selectItemObj.get("imageUrl");
                if(imageUrlElement != null) {
                    selectItem.setImageUrl(imageUrlElement.getAsString());
                }

                JsonElement textElement = selectItemObj.get("text");
                if(textElement != null) {
                    selectItem.setText(textElement.getAsString());
                }

                JsonElement clickDirectiveElement = selectItemObj.get("clickDirective");
                if(clickDirectiveElement != null) {
                    // Uses toString, not getAsString, so the directive is kept as JSON text: a
                    // string value "open" is stored with its quotes as "\"open\"", and an object
                    // value is stored in serialized form.
                    selectItem.setClickDirective(clickDirectiveElement.toString());
                }

                // Added even when none of the three keys is present, so the list size always
                // equals the array size.
                list.add(selectItem);
            }
            selectCardData.setSelectItems(list);
        }
        return selectCardData;
    }

    private Directive createDirective(Header header, JsonElement payload, String directiveName) {
        return new Directive(header, payload, directiveName);
    }
}
