package com.brirevan.assistantapi.launch;

import android.content.Context;
import android.content.Intent;

/**
 * 组件启动器，主要用以启动android中的四大组件(activity,service,receiver,contentProvider)，
 * 可以被任何处理器使用，用于启动四大组件
 *
 */
public interface ComponentLaunch {

    /**
     * 通过服务端返回的intentParams参数信息启动应用内部(包括大部分服务端的webView)activity
     *
     * @param context     context
     * @param intent      待启动的intent
     * @param pkg         目标包名
     * @param cls         当前的activity名称
     * @param action      当前动作
     * @return 当成功启动应用内部activity的时候返回true，否则返回false
     */
    boolean startActivity(Context context, Intent intent, String pkg, String cls, String action);

    /**
     * 通过服务端返回的intentParams参数信息启动应用内部(包括大部分服务端的webView)service
     *
     * @param context     context
     * @param intent      待启动的intent
     * @param action      当前动作
     * @return 当成功启动应用内部service的时候返回true，否则返回false
     */
    boolean startService(Context context, Intent intent, String action);
}
