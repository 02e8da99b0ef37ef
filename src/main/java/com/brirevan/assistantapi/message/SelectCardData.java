/*
 * Card data for a choice list: a title plus an ordered list of SelectItem entries, each with an
 * image URL, text, a click directive and two switch directives. SelectCardDeserializer can fill it
 * but reads only title, imageUrl, text and clickDirective. DirectiveResultDeserializer fills it
 * instead through plain Gson reflection, which maps every field by its name.
 */
package com.brirevan.assistantapi.message;

import java.util.LinkedList;

/**
 * 选择类型的卡片消息数据
 */
public class SelectCardData extends CardData {

    private String title;

    /**
     * Null when no selectItems array was parsed; item order matches the order of the JSON array.
     */
    private LinkedList<SelectItem> selectItems;

    /**
     * Leaves both fields null; reflective construction by Gson goes through this constructor.
     */
    public SelectCardData() {
    }

    public SelectCardData(String title,
                          LinkedList<SelectItem> selectItems) {
        this.title = title;
        this.selectItems = selectItems;
    }

    public LinkedList<SelectItem> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(LinkedList<SelectItem> selectItems) {
        this.selectItems = selectItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static, so an item can be built with new SelectCardData.SelectItem(), as
     * SelectCardDeserializer does, without an enclosing card.
     */
    public static class SelectItem{
        private String imageUrl;
        private String text;
        private String clickDirective;
        /**
         * The two switch directives are filled only on the reflection path; SelectCardDeserializer
         * leaves them null.
         */
        private String switchPositiveDirective;
        private String switchNegativeDirective;

        public SelectItem() {
        }

        /**
         * Arguments follow field order; all five are String, so a misplaced argument still
         * compiles.
         */
        public SelectItem(String imageUrl,
                          String text,
                          String clickDirective,
                          String switchPositiveDirective,
                          String switchNegativeDirective) {
            this.imageUrl = imageUrl;
            this.text = text;
            this.clickDirective = clickDirective;
            this.switchPositiveDirective = switchPositiveDirective;
            this.switchNegativeDirective = switchNegativeDirective;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getClickDirective() {
            return clickDirective;
        }

        public void setClickDirective(String clickDirective) {
            this.clickDirective = clickDirective;
        }

        public String getSwitchPositiveDirective() {
            return switchPositiveDirective;
        }

        public void setSwitchPositiveDirective(String switchPositiveDirective) {
            this.switchPositiveDirective = switchPositiveDirective;
        }

        public String getSwitchNegativeDirective() {
            return switchNegativeDirective;
        }

        public void setSwitchNegativeDirective(String switchNegativeDirective) {
            this.switchNegativeDirective = switchNegativeDirective;
        }
    }
}
