/*
 * Card data for a settings toggle: a title plus one directive for the positive switch state and
 * one for the negative. Unlike SelectCardData and ConfirmCardData, it is not one of the classes
 * that DirectiveResultDeserializer chooses from errorCode, so that parser never produces it.
 */
package com.brirevan.assistantapi.message;

/**
 * type:settingCard(设置操作类型卡片消息)
 */
public class SettingCardData extends CardData{

    private String title;
    /**
     * 积极态按钮的广播
     */
    private String posSwitchBtnDirective;
    /**
     * 消极态按钮的广播
     */
    private String negSwitchBtnDirective;

    /**
     * Leaves all three fields null, which reflective construction such as Gson's relies on.
     */
    public SettingCardData() {
    }

    /**
     * The positive directive comes before the negative one; both are String, so swapped arguments
     * compile unnoticed.
     */
    public SettingCardData(String title,
                           String posSwitchBtnDirective,
                           String negSwitchBtnDirective) {
        this.title = title;
        this.posSwitchBtnDirective = posSwitchBtnDirective;
        this.negSwitchBtnDirective = negSwitchBtnDirective;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosSwitchBtnDirective() {
        return posSwitchBtnDirective;
    }

    public void setPosSwitchBtnDirective(String posSwitchBtnDirective) {
        this.posSwitchBtnDirective = posSwitchBtnDirective;
    }

    public String getNegSwitchBtnDirective() {
        return negSwitchBtnDirective;
    }

    public void setNegSwitchBtnDirective(String negSwitchBtnDirective) {
        this.negSwitchBtnDirective = negSwitchBtnDirective;
    }
}
