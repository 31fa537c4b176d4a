/*
 * Calls ReminderManager.scheduleAlarm for any broadcast this receiver gets; the intent's action is
 * not checked.
 */
package net.brirerel.worldcup.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.data.ReminderManager;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderManager.scheduleAlarm(context);
    }
}
