package com.brirevan.assistantapi.core;

import android.net.Uri;

/**
 * How directives reach an app, and where its answers go.
 */
public interface IntentAction {
    /**
     * The action of a directive intent; the directive is its EXTRA_DIRECTIVE string extra, as JSON
     * {"header":{"namespace","name","messageId"},"payload":{...}}.
     */
    String ACTION_DIRECTIVE = "com.brirevan.assistantapi.directive";

    String EXTRA_DIRECTIVE = "directive";

    /**
     * The manifest meta-data in which an activity declares the namespace that it handles.
     */
    String META_DATA_NAMESPACE = "com.brirevan.assistantapi.namespace";

    /**
     * The voice assistant's provider, which takes the results.
     */
    Uri VOICE_ASSISTANT_PROVIDER_URI = Uri.parse("content://com.brirevan.voiceassistant.provider");
}
