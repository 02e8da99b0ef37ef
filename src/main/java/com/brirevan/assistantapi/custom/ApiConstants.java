/*
 * Holds string constants for a custom user interaction extension: its name, its namespace and its
 * ClickLink directive.
 */
package com.brirevan.assistantapi.custom;

public class ApiConstants {

    public static final String NAME = "CustomUserInteraction";
    public static final String NAMESPACE = "ai.dueros.device_interface.extensions.custom_user_interaction";
    public static final class Directives {
        public static final class ClickLink {
            public static final String NAME = "ClickLink";
        }
    }
}
