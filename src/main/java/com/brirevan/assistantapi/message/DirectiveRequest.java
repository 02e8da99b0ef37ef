package com.brirevan.assistantapi.message;

/**
 * A directive on its way through the handler chain.
 */
public class DirectiveRequest {

    private final Directive directive;

    public DirectiveRequest(Directive directive) {
        this.directive = directive;
    }

    public Directive getDirective() {
        return directive;
    }
}
