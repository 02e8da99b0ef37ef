package com.brirevan.assistantapi.core;

import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * 指令处理器. A request first goes through the interceptors in the order added; each goes on with
 * onNext (perhaps with a converted request) or ends the request. What comes out is handled here
 * when shouldHandle says so, and is otherwise passed on to the next handler.
 */
public abstract class DirectiveHandler {

    private final List<DirectiveInterceptor> mInterceptors = new ArrayList<>();

    public DirectiveHandler addInterceptor(DirectiveInterceptor interceptor) {
        mInterceptors.add(interceptor);
        return this;
    }

    public void handle(DirectiveRequest request, DirectiveCallback callback) {
        intercept(mInterceptors.iterator(), request, callback);
    }

    private void intercept(final Iterator<DirectiveInterceptor> iterator, DirectiveRequest request,
                           final DirectiveCallback callback) {
        if (!iterator.hasNext()) {
            if (shouldHandle(request)) {
                handleInternal(request, callback);
            } else {
                callback.onNext(request);
            }
            return;
        }
        iterator.next().intercept(request, goOn(callback, next -> intercept(iterator, next, callback)));
    }

    /**
     * A callback that ends as the given one does, and goes on with the request handed to onNext.
     */
    protected static DirectiveCallback goOn(final DirectiveCallback callback, final Consumer<DirectiveRequest> next) {
        return new DirectiveCallback() {
            @Override
            public void onNext(DirectiveRequest request) {
                next.accept(request);
            }

            @Override
            public void onComplete(DirectiveResponse response) {
                callback.onComplete(response);
            }

            @Override
            public void onError(DirectiveResponse response) {
                callback.onError(response);
            }
        };
    }

    protected abstract void handleInternal(DirectiveRequest request, DirectiveCallback callback);

    protected abstract boolean shouldHandle(DirectiveRequest request);
}
