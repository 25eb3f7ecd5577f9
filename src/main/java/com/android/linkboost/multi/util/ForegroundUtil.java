/*
 * Promotes a Service to the foreground with a high-importance notification, but only when the
 * shared MpAccRegister.startForegroundFlag is nonzero. On API 26 and later it first registers a
 * notification channel and ties the notification to it. On API 29 and later it also passes the
 * connected-device service type. Any exception is logged and swallowed, so the caller gets no sign
 * that the promotion failed.
 */
package com.android.linkboost.multi.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

public class ForegroundUtil {
    private static final String TAG = "ForegroundUtil";

    public static void startForegroundNotification(
            Service service, String channelId, String channelName) {
        try {
            // A flag of 0 turns promotion off. The check runs before any notification work, so no
            // channel is created in that case either.
            if (MpAccRegister.startForegroundFlag == 0) {
                Log.i(TAG, "startForeground: No need to start:" + channelName);
                return;
            }
            MpAccLog.i(TAG, "startForeground:" + channelId);
            Notification.Builder builder = new Notification.Builder(service);
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel chan =
                        new NotificationChannel(
                                channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                chan.setShowBadge(true);

                chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager =
                        (NotificationManager)
                                service.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);
                // On API 26 and later, a notification must carry the id of a registered channel to
                // be posted, so this id has to match the channel created just above.
                notification = builder.setChannelId(channelId).getNotification(); // 获取构建好的Notification
            } else {
                notification = builder.getNotification();
            }
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // Android 10 及以上启动前台服务时指定服务类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The id is fixed at 1, so every caller shares one foreground notification slot
                // and a later call replaces the earlier notification. startForeground needs the id
                // to be nonzero.
                service.startForeground(
                        1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
            } else {
                service.startForeground(1, notification);
            }
            MpAccLog.i(TAG, "startForeground suc");
        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e(TAG, e.getMessage());
        }
    }
}
