package com.brirevan.assistantapi.core;

import android.content.Context;

import com.brirevan.assistantapi.message.DirectiveResult;

/**
 * 不同设备端使用不同的通信方案（如 xtcUI 和 UNO）。
 * <p>
 * 此接口用来抽象不同的方案，统一由此接口代理发送出去的信息。
 */
public interface IMessageSender {

    /**
     * 发送一条普通消息
     *
     * @param action   消息类型
     * @param msg 消息正文
     */
    void sendEvent(Context context, String action, String msg);

    /**
     * 将消息以 JSON 串的形式发出
     *
     * @param msg 消息正文
     */
    void sendEvent(Context context, String msg);

    /**
     * 发送一个指令
     *
     * @param result 指令执行结果
     */
    void sendEvent(Context context, DirectiveResult result);
}
