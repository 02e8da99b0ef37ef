package com.brirevan.assistantapi.message;

/**
 * Common base of the payload beans that device modules map a directive's payload to.
 */
public abstract class Payload {
}
