/*
 * Base service that moves itself to the foreground when created and passes each start intent to
 * AssistantIntentUtil. It also passes the device modules a subclass supplies. Subclasses implement
 * only supportDeviceModule, which is queried again on every onStartCommand.
 */
package com.brirevan.assistantapi.launch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.brirevan.assistantapi.client.BaseDeviceModule;
import com.brirevan.assistantapi.util.AssistantIntentUtil;

import java.util.List;

public abstract class AssistantForegroundService extends Service {

    private static final String NOTIFICATION_NAME = "xtc assistant";

    private static final String CHANNEL_ID_STRING = "assistant_service";

    private static final int NOTIFICATION_ID = 100001;

    @Override
    public void onCreate() {
        // 由于 Android o 为了使用户更好的感知 app 在后台的行为
        // 所以在 app 或者服务在后台运行的时候 必须在通知栏展示一个通知
        // 所以需要在 onCreate 方法中开启前台服务 否则系统会提示    Context.startForegroundService() did not then
        // call Service.startForeground()

        startForeground();
        // startForeground runs before super.onCreate, right at creation.
        super.onCreate();
    }

    /**
     * Private overload that shares its name with Service.startForeground. It does nothing below
     * Android O, so no notification appears there.
     */
    private void startForeground() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID_STRING, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // If the manager is null the channel is not created, but startForeground is still
            // called.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .build();
            // A fixed id means each call reuses the same notification slot.
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AssistantIntentUtil.dealAssistantIntent(intent, supportDeviceModule());
        return super.onStartCommand(intent, flags, startId);
    }

    public abstract List<? extends BaseDeviceModule> supportDeviceModule();
}
