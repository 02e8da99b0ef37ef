/*
 * Routes a directive to an app screen by manifest meta-data: shouldHandle and handleInternal both
 * run findActivity, which scans the activities answering ACTION_DIRECTIVE for one whose namespace
 * meta-data equals the directive's namespace. When one matches, handleInternal re-encodes the
 * directive as JSON into an explicit intent for that activity, launches it and completes the
 * request with success.
 */
package com.brirevan.assistantapi.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brirevan.assistantapi.core.DirectiveCallback;
import com.brirevan.assistantapi.core.DirectiveHandler;
import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.assistantapi.launch.DefaultComponentLaunch;
import com.brirevan.assistantapi.message.DirectiveRequest;
import com.brirevan.assistantapi.message.DirectiveResponse;
import com.brirevan.assistantapi.util.AssistantIntentUtil;

/**
 * Claims a directive whose namespace an installed activity declares in its manifest meta-data
 * (IntentAction.META_DATA_NAMESPACE), and starts that activity with the directive intent.
 */
public class MetaDataHandler extends DirectiveHandler {

    private final Context mContext;

    /**
     * The context serves both the package manager lookup and the activity launch.
     */
    public MetaDataHandler(Context context) {
        mContext = context;
    }

    @Override
    protected boolean shouldHandle(DirectiveRequest request) {
        return findActivity(request) != null;
    }

    @Override
    protected void handleInternal(DirectiveRequest request, DirectiveCallback callback) {
        ActivityInfo activity = findActivity(request);
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an activity, such
        // as the application.
        Intent intent = new Intent(IntentAction.ACTION_DIRECTIVE)
                .setClassName(activity.packageName, activity.name)
                .putExtra(IntentAction.EXTRA_DIRECTIVE, AssistantIntentUtil.toJson(request.getDirective()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new DefaultComponentLaunch().startActivity(mContext, intent, activity.packageName, activity.name,
                IntentAction.ACTION_DIRECTIVE);
        // Success is reported right after the launch call, with the activity's class name as the
        // message.
        callback.onComplete(new DirectiveResponse(DirectiveCallback.CODE_SUCCESS, activity.name));
    }

    private ActivityInfo findActivity(DirectiveRequest request) {
        String namespace = request.getDirective().getHeader().getNamespace();
        // GET_META_DATA is required, or activityInfo.metaData comes back null and nothing matches;
        // the first match in query order wins.
        for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(
                new Intent(IntentAction.ACTION_DIRECTIVE), PackageManager.GET_META_DATA)) {
            ActivityInfo activity = info.activityInfo;
            if (activity.metaData != null
                    && namespace.equals(activity.metaData.getString(IntentAction.META_DATA_NAMESPACE))) {
                return activity;
            }
        }
        return null;
    }
}
