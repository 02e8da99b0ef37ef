/*
 * Prefixes tags, so "Init" becomes "AssistantApi_Init".
 */
package com.brirevan.assistantapi;

public class LogTag {
    public static String tag(String tag) {
        return "AssistantApi_" + tag;
    }
}
