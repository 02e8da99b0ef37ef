/*
 * Plain data holder for a confirmation card: a title and subtitle, labels for the confirm and
 * cancel buttons, and one directive string for each button. DirectiveResultDeserializer fills it
 * through Gson reflection when errorCode is CODE_NEED_CONFIRM, so each field name is also the JSON
 * key it is read from, and renaming a field changes which key binds to it.
 */
package com.brirevan.assistantapi.message;

/**
 * 信息确认弹框，卡片类型数据
 */
public class ConfirmCardData extends CardData{

    private String title;
    private String subTitle;
    private String confirmText;
    private String cancelText;

    /**
     * Paired with confirmText and cancelText respectively; stored as given, with no check on their
     * content.
     */
    private String confirmDirective;
    private String cancelDirective;

    /**
     * Leaves every field null; Gson uses a no-argument constructor like this one when it builds an
     * instance from JSON.
     */
    public ConfirmCardData() {
    }

    /**
     * Arguments follow field order with the two directives last; all six are String, so swapped
     * arguments still compile.
     */
    public ConfirmCardData(String title,
                           String subTitle,
                           String confirmText,
                           String cancelText,
                           String confirmDirective,
                           String cancelDirective) {
        this.title = title;
        this.subTitle = subTitle;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmDirective = confirmDirective;
        this.cancelDirective = cancelDirective;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmDirective() {
        return confirmDirective;
    }

    public void setConfirmDirective(String confirmDirective) {
        this.confirmDirective = confirmDirective;
    }

    public String getCancelDirective() {
        return cancelDirective;
    }

    public void setCancelDirective(String cancelDirective) {
        this.cancelDirective = cancelDirective;
    }
}
