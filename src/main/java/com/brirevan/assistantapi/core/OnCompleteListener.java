package com.brirevan.assistantapi.core;

import com.brirevan.assistantapi.message.DirectiveRequest;

/**
 * Extends DirectiveCode so the code passed to onError is one of its constants.
 */
public interface OnCompleteListener extends DirectiveCode {

    /**
     * 执行过程中遇到错误
     *
     * @param directive 哪一条指令执行
     * @param code      错误码
     */
    void onError(DirectiveRequest directive, int code);

    /**
     * 指令执行成功
     *
     * @param directive 哪一条指令执行
     */
    void onSuccess(DirectiveRequest directive);
}
