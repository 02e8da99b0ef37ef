package com.brirevan.assistantapi.message;

import com.google.gson.JsonElement;

/**
 * 指令: its header, the payload as it came, and the payload bean that a device module reads.
 */
public class Directive {

    private final Header header;

    private final JsonElement rawPayload;

    private final String name;

    private Payload payload;

    public Directive(Header header, JsonElement payload, String name) {
        this.header = header;
        this.rawPayload = payload;
        this.name = name;
    }

    public Header getHeader() {
        return header;
    }

    public JsonElement getRawPayload() {
        return rawPayload;
    }

    public String getName() {
        return name;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
