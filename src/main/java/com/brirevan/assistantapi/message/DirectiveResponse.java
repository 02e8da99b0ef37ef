package com.brirevan.assistantapi.message;

/**
 * How the handler chain ended: one of the DirectiveCode codes and a message.
 */
public class DirectiveResponse {

    private final int code;

    private final String message;

    public DirectiveResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
