package com.brirevan.assistantapi.core;

import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;

/**
 * 给 {@link DirectiveHandler} 用的回调借口
 *
 */
public interface DirectiveCallback extends DirectiveCode {

    /**
     * 将请求往下游 fail over 。只有在内部才需要调用该回调，如 {@link ChainedHandler} 责任链 Handler 。
     */
    void onNext(DirectiveRequest request);

    /**
     * 给出此次指令的最终成功结果
     *
     * @param params 成功的最终结果
     */
    void onComplete(DirectiveResponse params);

    /**
     * 给出此次指令的最终错误结果。如果是向服务端请求，应该将服务端的错误进行处理，然后重新抛出。
     *
     * @param error 错误体。
     */
    void onError(DirectiveResponse error);
}
