/*
 * Tests the DirectiveResult and SelectCardData Gson adapters, both registered on one Gson: the
 * plain result fields, the kept raw message, and the card type that the errorCode picks for
 * cardData.
 */
package com.brirevan.assistantapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirevan.assistantapi.message.ConfirmCardData;
import com.brirevan.assistantapi.message.DirectiveResult;
import com.brirevan.assistantapi.message.DirectiveResultDeserializer;
import com.brirevan.assistantapi.message.SelectCardData;
import com.brirevan.assistantapi.message.SelectCardDeserializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectiveResultDeserializerTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DirectiveResult.class, new DirectiveResultDeserializer())
            .registerTypeAdapter(SelectCardData.class, new SelectCardDeserializer())
            .create();

    /**
     * Builds one result JSON around the given errorCode and cardData text; the other fields stay
     * fixed so each case differs only in those two.
     */
    private DirectiveResult read(String errorCode, String card) {
        return gson.fromJson("{\"directiveId\":\"d1\",\"errorCode\":\"" + errorCode + "\",\"dec\":\"pick one\","
                + "\"needOtherSlots\":[\"name\"],\"cardData\":" + card + ",\"params\":{\"k\":\"v\"}}", DirectiveResult.class);
    }

    @Test
    public void resultFieldsAndTheCardChosenByItsErrorCode() {
        DirectiveResult select = read("000011", "{\"title\":\"Which?\",\"selectItems\":[{\"text\":\"Memo\"}]}");
        assertEquals("d1", select.getDirectiveId());
        assertEquals("pick one", select.getDec());
        assertEquals(List.of("name"), select.getNeedOtherSlots());
        assertEquals("v", select.getParams().get("k"));
        assertEquals("Memo", ((SelectCardData) select.getCardData()).getSelectItems().get(0).getText());
        // The raw message is expected to hold the input text, checked here by its directiveId
        // field.
        assertTrue(select.getRawMessage().contains("\"directiveId\":\"d1\""));

        DirectiveResult confirm = read("000009", "{\"title\":\"Sure?\",\"confirmText\":\"Yes\"}");
        assertEquals("Yes", ((ConfirmCardData) confirm.getCardData()).getConfirmText());
        // The card type follows the errorCode: the first code above yields a SelectCardData, the
        // second a ConfirmCardData, this one no card, and a result with no errorCode leaves
        // cardData null even when it is present.
        assertNull(read("000001", "{\"title\":\"x\"}").getCardData());
        assertNull(gson.fromJson("{\"cardData\":{\"title\":\"x\"}}", DirectiveResult.class).getCardData());
    }

    @Test
    public void selectCardKeepsItsItemsInOrderWithTheirDirectiveAsJson() {
        SelectCardData card = gson.fromJson("{\"title\":\"Which?\",\"selectItems\":[{\"text\":\"A\","
                + "\"clickDirective\":{\"name\":\"Open\"}},{\"imageUrl\":\"u\"}]}", SelectCardData.class);
        assertEquals("Which?", card.getTitle());
        assertEquals("A", card.getSelectItems().get(0).getText());
        // A clickDirective object is kept as its JSON text rather than mapped to a type.
        assertEquals("{\"name\":\"Open\"}", card.getSelectItems().get(0).getClickDirective());
        assertEquals("u", card.getSelectItems().get(1).getImageUrl());
        // With no selectItems in the input the list stays null, not empty.
        assertNull(gson.fromJson("{}", SelectCardData.class).getSelectItems());
    }
}
