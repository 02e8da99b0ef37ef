/*
 * Supplies one shared listener whose success and error callbacks do nothing, for callers that must
 * pass an OnCompleteListener but ignore the outcome.
 */
package com.brirevan.assistantapi.common;

import com.brirevan.assistantapi.core.OnCompleteListener;
import com.brirevan.assistantapi.message.DirectiveRequest;

/**
 * 默认的Complete事件
 */

public class DefaultOnCompleteListener implements OnCompleteListener {

    public static DefaultOnCompleteListener getInstance() {
        return DefaultOnCompleteListenerHolder.INSTANCE;
    }

    @Override
    public void onSuccess(DirectiveRequest request) {

    }

    @Override
    public void onError(DirectiveRequest request, int errCode) {

    }

    /**
     * The JVM initialises this holder class only on the first getInstance call, so INSTANCE is
     * created once and lazily without explicit locking.
     */
    private static class DefaultOnCompleteListenerHolder {
        private static final DefaultOnCompleteListener INSTANCE = new DefaultOnCompleteListener();
    }
}
