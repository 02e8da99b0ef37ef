/*
 * Starts components straight on the given context and ignores the package, class and action
 * arguments. It returns true whenever the start call does not throw.
 */
package com.brirevan.assistantapi.launch;

import android.content.Context;
import android.content.Intent;

/**
 * 默认组件启动器
 *
 */
public class DefaultComponentLaunch implements ComponentLaunch {
    @Override
    public boolean startActivity(Context context, Intent intent, String pkg, String cls, String action) {
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean startService(Context context, Intent intent, String action) {
        context.startService(intent);
        return true;
    }
}
