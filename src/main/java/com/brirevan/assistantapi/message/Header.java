/*
 * Header of a directive: the namespace and name that pick its handler, and a message id.
 */
package com.brirevan.assistantapi.message;

/**
 * 指令头
 */
public class Header {

    private String namespace;

    private String name;

    private String messageId;

    /**
     * Lets Gson build a header and fill its fields when parseDirective reads the JSON.
     */
    public Header() {
    }

    public Header(String namespace, String name, String messageId) {
        this.namespace = namespace;
        this.name = name;
        this.messageId = messageId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getMessageId() {
        return messageId;
    }
}
