package com.brirevan.assistantapi.core;

import android.content.Context;

import com.brirevan.assistantapi.common.NotFoundHandler;
import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;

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
        super.handleInternal(request, new DirectiveCallback() {
            @Override
            public void onNext(DirectiveRequest request) {
                DirectiveHandler notFound = NotFoundHandler.getInstance();
                notFound.handleInternal(request, callback);
            }

            @Override
            public void onComplete(DirectiveResponse response) {
                callback.onComplete(response);
            }

            @Override
            public void onError(DirectiveResponse response) {
                callback.onError(response);
            }
        });
    }
}
