/*
 * Two public string prefix constants, each a dotted lowercase namespace.
 */
package com.brirevan.assistantapi.message;

/**
 * 指令常量
 */
public class DirectiveConstants {

    public static final String BAIDU_PREFIX = "ai.duer";

    public static final String XTC_PREFIX = "ai.xtc";
}
