/*
 * Starts NotifyService with an explicit intent on every broadcast it receives, without looking at
 * the incoming intent's action or extras.
 */
package com.quararen.dailydevotional;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver{
    NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent){
        Intent dailyUpdater = new Intent(context, NotifyService.class);
        context.startService(dailyUpdater);
    }
}
