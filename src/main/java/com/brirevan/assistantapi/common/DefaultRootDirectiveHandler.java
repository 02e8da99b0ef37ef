/*
 * Builds the root handler with a single child, a MetaDataHandler, which is created and registered
 * in the constructor after the superclass is set up.
 */
package com.brirevan.assistantapi.common;

import android.content.Context;

import com.brirevan.assistantapi.core.RootDirectiveHandler;
import com.brirevan.assistantapi.custom.ClickLinkConvertInterceptor;

public class DefaultRootDirectiveHandler extends RootDirectiveHandler {

    private final MetaDataHandler mMetaDataHandler;

    public DefaultRootDirectiveHandler(Context context) {
        super(context);
        mMetaDataHandler = createMetaDataHandler(context);
        // The child is registered with the value 100 passed to addChildHandler.
        addChildHandler(mMetaDataHandler, 100);
    }

    private MetaDataHandler createMetaDataHandler(Context context) {
        MetaDataHandler metaDataHandler = new MetaDataHandler(context);
        // The interceptors are added in this order: the pre-check interceptor first, then the
        // click-link conversion interceptor.
        metaDataHandler.addInterceptor(new PreCheckInterceptor());
        metaDataHandler.addInterceptor(new ClickLinkConvertInterceptor());
        return metaDataHandler;
    }
}
