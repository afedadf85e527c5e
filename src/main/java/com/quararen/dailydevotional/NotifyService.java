/*
 * Posts the daily reminder notification, whose tap opens firstscreen and dismisses it. It then
 * stops the service at once, since all its work runs synchronously in onStartCommand.
 */
package com.quararen.dailydevotional;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by AlarmReceiver once a day: posts a notification inviting to read today's devotional,
 * whose tap opens the app, then stops itself.
 */
public class NotifyService extends Service {
    private static final String CHANNEL_ID = "DailyDevotional";
    /**
     * Fixed, so a new day's notification replaces one still showing.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Created on each start; creating a channel that already exists with the same values does
        // nothing, so repeating it is harmless.
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));

        PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, firstscreen.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notify_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);

        stopSelf();
        // Not restarted if killed, as the notification is already posted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
