/*
 * Empty abstract base type that lets DirectiveResult hold any card payload subclass.
 */
package com.brirevan.assistantapi.message;

public abstract class CardData {
}
