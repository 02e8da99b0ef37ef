/*
 * shouldHandle returns false for every request. handleInternal takes no action and never calls the
 * callback.
 */
package com.brirevan.assistantapi.common;

import com.brirevan.assistantapi.core.DirectiveCallback;
import com.brirevan.assistantapi.core.DirectiveHandler;
import com.brirevan.assistantapi.message.DirectiveRequest;

public class ViewHandler extends DirectiveHandler {
    @Override
    protected void handleInternal(DirectiveRequest directiveRequest, DirectiveCallback directiveCallback) {

    }

    @Override
    protected boolean shouldHandle(DirectiveRequest directiveRequest) {
        return false;
    }
}
