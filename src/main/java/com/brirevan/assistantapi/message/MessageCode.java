/*
 * Six-digit string status codes that a reply's errorCode is compared against. Only CODE_SELECT and
 * CODE_NEED_CONFIRM change how DirectiveResultDeserializer parses cardData. Matching is by exact
 * string equality, so the leading zeros are part of each code.
 */
package com.brirevan.assistantapi.message;

/**
 * 回包消息类型
 */
public interface MessageCode {
    /**
     * 出错
     */
    String CODE_ERROR = "000003";

    /**
     * 执行完成
     */
    String CODE_COMPLETE = "000001";

    /**
     * 执行完成，询问下一个问题
     */
    String CODE_NEXT = "000002";

    /**
     * 无法完成请求，执行完成需要更多的参数
     */
    String NEED_ADDITIONAL_SLOTS = "000004";

    /**
     * 应用程序不存在
     */
    String CODE_APP_NOT_EXIT = "000005";

    /**
     * 应用功能不可用
     */
    String CODE_FUNC_DISABLE = "000006";

    String CODE_CLASS_DISABLE = "000007";

    /**
     * 暂不支持功能
     */
    String CODE_FUNC_UNSUPPORTED = "000008";

    /**
     * 需要确认
     */
    String CODE_NEED_CONFIRM = "000009";

    /**
     * 取消
     */
    String CODE_CANCEL = "000010";

    /**
     * 选择类
     */
    String CODE_SELECT = "000011";
}
