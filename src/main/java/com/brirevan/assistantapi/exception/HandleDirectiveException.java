package com.brirevan.assistantapi.exception;

/**
 * Thrown by a device module that cannot handle a directive.
 */
public class HandleDirectiveException extends Exception {

    public HandleDirectiveException(String message) {
        super(message);
    }
}
