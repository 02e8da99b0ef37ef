package com.brirevan.assistantapi.core;

/**
 * DirectiveCode 指令的处理结果
 */
public interface DirectiveCode {
    /**
     * CODE_NOT_FOUND={404} 没有找到当前指令的处理器
     * CODE_ERROR={500} 实际运行过程的内部错误
     * CODE_NEXT={300} 当前处理器没有处理成功或不可处理当前指令，尝试使用下一个处理器处理
     * CODE_SUCCESS={200} 当前处理器处理成功
     * CODE_BAD_REQUEST={400} 请求不合法，解析协议的时候一般会出现这个错误
     * CODE_FORBIDDEN={403} 当前请求无权限
     */
    int CODE_SUCCESS = 200;
    int CODE_BAD_REQUEST = 400;
    int CODE_FORBIDDEN = 403;
    int CODE_NOT_FOUND = 404;
    int CODE_ERROR = 500;
    /**
     * 300 means hand off to the next handler, the same meaning as onNext. It is not an error.
     */
    int CODE_NEXT = 300;
}
