package com.brirevan.assistantapi.core;

import com.brirevan.assistantapi.message.DirectiveRequest;

/**
 * 指令拦截器。是 {@link DirectiveHandler} 的外置插件，无需子类化 DirectiveHandler 便能进行不同指令类型的差异化处理。
 * <p>
 * 如果希望在进入 {@link DirectiveHandler} 之前对指令作出预处理或者检查，可使用 {@link DirectiveInterceptor}。
 * <p>
 * 如果一个 DirectiveHandler 的处理方法很简单，只是做一些直觉判断（输入键值 -> 输出键值），那添加 Interceptor 将会很直接。
 *
 */
public interface DirectiveInterceptor {

    /**
     * Results go through the callback instead of a return value, so the interceptor may finish
     * asynchronously.
     */
    void intercept(DirectiveRequest request, DirectiveCallback callback);
}
