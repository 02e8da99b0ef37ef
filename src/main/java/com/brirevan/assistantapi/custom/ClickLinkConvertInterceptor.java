/*
 * Rewrites a ClickLink directive into the directive its url names, so later interceptors and the
 * handler see the converted request; any other directive is passed on untouched.
 */
package com.brirevan.assistantapi.custom;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirevan.assistantapi.core.DirectiveCallback;
import com.brirevan.assistantapi.core.DirectiveInterceptor;
import com.brirevan.assistantapi.message.Directive;
import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.Header;

/**
 * A ClickLink directive whose payload url reads scheme://namespace/name?key=value&... goes on as
 * that directive, with the query as its payload; other directives go on unchanged.
 */
public class ClickLinkConvertInterceptor implements DirectiveInterceptor {

    @Override
    public void intercept(DirectiveRequest request, DirectiveCallback callback) {
        Header header = request.getDirective().getHeader();
        JsonElement payload = request.getDirective().getRawPayload();
        // A payload that is not an object with a "url" field also goes on as it came.
        if (!ApiConstants.NAMESPACE.equals(header.getNamespace())
                || !ApiConstants.Directives.ClickLink.NAME.equals(header.getName())
                || payload == null || !payload.isJsonObject() || !payload.getAsJsonObject().has("url")) {
            callback.onNext(request);
            return;
        }
        Uri uri = Uri.parse(payload.getAsJsonObject().get("url").getAsString());
        JsonObject query = new JsonObject();
        for (String key : uri.getQueryParameterNames()) {
            query.addProperty(key, uri.getQueryParameter(key));
        }
        String name = uri.getLastPathSegment();
        // The original messageId is kept on the converted header.
        Header converted = new Header(uri.getHost(), name, header.getMessageId());
        callback.onNext(new DirectiveRequest(new Directive(converted, query, name)));
    }
}
