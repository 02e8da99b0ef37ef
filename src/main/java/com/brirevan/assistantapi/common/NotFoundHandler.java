/*
 * Answers any request that reaches its handleInternal with a not-found error. One shared instance
 * is created lazily through a holder class.
 */
package com.brirevan.assistantapi.common;

import com.brirevan.assistantapi.core.DirectiveCallback;
import com.brirevan.assistantapi.core.DirectiveHandler;
import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;

/**
 * 未找到处理指令的时候返回404
 */

public class NotFoundHandler extends DirectiveHandler {

    public static NotFoundHandler getInstance() {
        return NotFoundHandler.Holder.INSTANCE;
    }

    @Override
    protected void handleInternal(DirectiveRequest directiveRequest, DirectiveCallback directiveCallback) {
        // Only onError is invoked here, with CODE_NOT_FOUND and a fixed message, and onSuccess is
        // never called.
        directiveCallback.onError(new DirectiveResponse(DirectiveCallback.CODE_NOT_FOUND, "not found directive"));
    }

    @Override
    protected boolean shouldHandle(DirectiveRequest directiveRequest) {
        // This returns false for every request, so the not-found reply comes only when
        // handleInternal is invoked.
        return false;
    }

    private static class Holder {
        private static final NotFoundHandler INSTANCE = new NotFoundHandler();
    }
}
