package com.brirevan.assistantapi.core;

import android.content.Context;

import com.brirevan.assistantapi.common.NotFoundHandler;
import com.brirevan.assistantapi.message.DirectiveRequest;

/**
 * The top of the handler tree: a request that every child passes on ends in NotFoundHandler.
 */
public class RootDirectiveHandler extends ChainedHandler {

    protected final Context mContext;

    public RootDirectiveHandler(Context context) {
        mContext = context;
    }

    @Override
    protected void handleInternal(DirectiveRequest request, final DirectiveCallback callback) {
        final DirectiveHandler notFound = NotFoundHandler.getInstance();
        super.handleInternal(request, goOn(callback, next -> notFound.handleInternal(next, callback)));
    }
}
