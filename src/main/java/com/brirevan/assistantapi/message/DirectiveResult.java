/*
 * Reply to one executed directive, as built by DirectiveResultDeserializer: an id, a status code
 * matched against MessageCode, a description, the extra slots still needed, display text or a
 * typed card, the complete reply JSON text and a flat string map of params. Fields are set through
 * setters or one of four constructors, and none of them validates its input, so any reference
 * field may be null. toString prints every field and is what the deserializer logs.
 */
package com.brirevan.assistantapi.message;

import java.util.HashMap;
import java.util.List;

/**
 * 指令执行回复
 */
public class DirectiveResult {

    private String directiveId;

    /**
     * Kept as text so it can be matched exactly against the six-digit MessageCode strings; the
     * deserializer uses it to choose the class of cardData.
     */
    private String errorCode;

    private String dec;

    /**
     * Null when the reply has no needOtherSlots array; otherwise one entry per array element, in
     * the same order.
     */
    private List<String> needOtherSlots;

    private String showType;
    /**
     * 文本展示
     */
    private String textData;
    /**
     * 卡片类型
     */
    private String cardType;

    /**
     * When parsed, the runtime class follows errorCode: SelectCardData for CODE_SELECT,
     * ConfirmCardData for CODE_NEED_CONFIRM, and null for any other code.
     */
    private CardData cardData;
    /**
     * 原始回包数据
     */
    private String rawMessage;
    /**
     * 指令数据回包字段
     */
    private HashMap<String,String> params;

    /**
     * The deserializer never reads this from JSON, so a parsed result keeps 0 unless a caller sets
     * it afterwards.
     */
    private int objectCount;

    public DirectiveResult() {
    }

    /**
     * Result that carries only a dec and a code, in that order. Every other field stays null, or 0
     * for objectCount.
     */
    public DirectiveResult(String dec, String errorCode) {
        this.errorCode = errorCode;
        this.dec = dec;
    }

    /**
     * Sets every field except params, which stays null; here objectCount comes before showType.
     */
    public DirectiveResult(String directiveId,
                           String errorCode,
                           String dec,
                           List<String> needOtherSlots,
                           int objectCount,
                           String showType,
                           String textData,
                           String cardType,
                           CardData cardData,
                           String rawMessage) {
        this.directiveId = directiveId;
        this.errorCode = errorCode;
        this.dec = dec;
        this.needOtherSlots = needOtherSlots;
        this.objectCount = objectCount;
        this.showType = showType;
        this.textData = textData;
        this.cardType = cardType;
        this.cardData = cardData;
        this.rawMessage = rawMessage;
    }

    /**
     * Sets all eleven fields; objectCount sits after cardType here, unlike the ten-argument form,
     * so check the argument order when moving from one form to the other.
     */
    public DirectiveResult(String directiveId,
                           String errorCode,
                           String dec,
                           List<String> needOtherSlots,
                           String showType,
                           String textData,
                           String cardType,
                           int objectCount,
                           CardData cardData,
                           String rawMessage,
                           HashMap<String,String> params) {
        this.directiveId = directiveId;
        this.errorCode = errorCode;
        this.dec = dec;
        this.needOtherSlots = needOtherSlots;
        this.showType = showType;
        this.textData = textData;
        this.cardType = cardType;
        this.objectCount = objectCount;
        this.cardData = cardData;
        this.rawMessage = rawMessage;
        this.params = params;
    }

    public String getDirectiveId() {
        return directiveId;
    }

    public void setDirectiveId(String directiveId) {
        this.directiveId = directiveId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public List<String> getNeedOtherSlots() {
        return needOtherSlots;
    }

    public void setNeedOtherSlots(List<String> needOtherSlots) {
        this.needOtherSlots = needOtherSlots;
    }

    public int getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(int objectCount) {
        this.objectCount = objectCount;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTextData() {
        return textData;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public CardData getCardData() {
        return cardData;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * A null string prints as 'null' in quotes. CardData and its subclasses here do not override
     * toString, so a card prints as class name and hash code. rawMessage repeats the whole reply
     * at the end.
     */
    @Override
    public String toString() {
        return "DirectiveResult{" +
                "directiveId='" + directiveId + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", dec='" + dec + '\'' +
                ", needOtherSlots=" + needOtherSlots +
                ", showType='" + showType + '\'' +
                ", textData='" + textData + '\'' +
                ", cardType='" + cardType + '\'' +
                ", objectCount=" + objectCount +
                ", cardData=" + cardData +
                ", rawMessage='" + rawMessage + '\'' +
                ", params=" + params +
                '}';
    }
}
