/*
 * Guards the interceptor chain: a request whose directive, header, namespace or name is missing
 * ends with CODE_BAD_REQUEST, and every other request goes on unchanged through onNext.
 */
package com.brirevan.assistantapi.common;

import android.text.TextUtils;

import com.brirevan.assistantapi.core.DirectiveCallback;
import com.brirevan.assistantapi.core.DirectiveInterceptor;
import com.brirevan.assistantapi.message.Directive;
import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;

/**
 * Ends a request without a directive, namespace or name with 400; others go on.
 */
public class PreCheckInterceptor implements DirectiveInterceptor {

    @Override
    public void intercept(DirectiveRequest request, DirectiveCallback callback) {
        Directive directive = request.getDirective();
        // The checks run left to right and stop at the first failure, so the header is never read
        // from a null directive; TextUtils.isEmpty counts null and "" alike.
        if (directive == null || directive.getHeader() == null
                || TextUtils.isEmpty(directive.getHeader().getNamespace())
                || TextUtils.isEmpty(directive.getHeader().getName())) {
            callback.onError(new DirectiveResponse(DirectiveCallback.CODE_BAD_REQUEST, "bad request"));
        } else {
            callback.onNext(request);
        }
    }
}
