/*
 * Runs child handlers one after another, and each child either finishes the directive or passes it
 * on. One iterator is shared by the callbacks of a single request: a child's onNext moves to the
 * next child, while onComplete or onError ends the walk at the outer callback. When every child
 * has passed the request on, the chain passes it to the outer onNext.
 */
package com.brirevan.assistantapi.core;

import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;
import com.brirevan.assistantapi.util.PriorityList;

import java.util.Iterator;
import java.util.List;

/**
 * 可组装的 {@link DirectiveHandler}, 以树状方式承接指令。
 * <p>
 * 不同指令的差异很大，因此普遍使用树状组织方式为每条指令作出不同的处理。然而，不同指令又有许多可复用的抽象，如：
 * 对公共参数的校验，替换播报文本/导航文本的 token ，数据库的读写，网络请求，等等。这样就可以使用 ChainedHandler 来
 * 建立一条 Handler 链，以链的形式复用。
 *
 */
public class ChainedHandler extends DirectiveHandler {

    /**
     * Children run in the order this PriorityList iterates them.
     */
    private final PriorityList<DirectiveHandler> mHandlers;

    public ChainedHandler() {
        mHandlers = new PriorityList<>();
    }

    /**
     * Returns this so that several children can be added in one expression.
     */
    public ChainedHandler addChildHandler(DirectiveHandler handler, int priority) {
        mHandlers.addItem(handler, priority);
        return this;
    }

    public ChainedHandler addChildHandler(DirectiveHandler handler) {
        // Children added without a priority get 0.
        return addChildHandler(handler, 0);
    }

    protected List<DirectiveHandler> getHandlers() {
        return mHandlers;
    }

    @Override
    protected boolean shouldHandle(DirectiveRequest request) {
        // With no children the chain declines the request.
        return !mHandlers.isEmpty();
    }

    @Override
    protected void handleInternal(DirectiveRequest request, final DirectiveCallback callback) {
        // Each call takes a fresh iterator, so requests handled at the same time do not share a
        // position in the list.
        next(mHandlers.iterator(), request, callback);
    }

    private void next(final Iterator<DirectiveHandler> iterator, DirectiveRequest request, final DirectiveCallback callback) {
        // 单向链：当前处理器交给下游时继续下一个，全部处理器都交给下游后再交给外层回调
        if (iterator.hasNext()) {
            iterator.next().handle(request, new DirectiveCallback() {
                @Override
                public void onNext(DirectiveRequest request) {
                    // Passes on the request the child forwarded, so a child can replace it for the
                    // children after it.
                    next(iterator, request, callback);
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
        } else {
            // Reached once the last child has passed the request on, or at once if the list is
            // empty.
            callback.onNext(request);
        }
    }
}
