/*
 * Posts a HeadsUp through the system NotificationManager under an id chosen by the caller.
 * getInstant makes a new manager on every call.
 */
package com.pelnetro.wellapp.view.headup;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 悬浮通知管理：把 HeadsUp 交给系统通知栏显示
 */
public class HeadsUpManager {
    private NotificationManager notificationManager;

    private HeadsUpManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static HeadsUpManager getInstant(Context context) {
        return new HeadsUpManager(context);
    }

    public void notify(int code, HeadsUp headsUp) {
        Notification notification = headsUp.getNotification();
        if (headsUp.isSticky()) {
            // The flag is set on the built Notification object itself, so it stays there if that
            // HeadsUp is posted again. Posting with the same code replaces the earlier
            // notification.
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        notificationManager.notify(code, notification);
    }
}
