/*
 * On each alarm, takes the window from now to now plus ALARM_INTERVAL and reads the fixtures in it
 * from DatabaseHelper. A notification is posted for each fixture whose reminder state is "1", on a
 * channel created on every call. It opens its own helper and closes it when done.
 */
package net.brirerel.worldcup.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import app.data.DatabaseHelper;
import app.data.ReminderManager;
import model.Fixture;
import net.brirerel.worldcup.R;

/**
 * Fired by the repeating alarm: posts a notification for each marked match that starts before the
 * next alarm. Reads the database itself, so it works with no activity alive.
 */
public class ReminderReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        // Both bounds use the same text form as DDATE, so the text comparison in getFixtures
        // works; an alarm at 14:10:00 covers matches from 14:10:00 up to but not including
        // 15:10:00.
        String from = ReminderManager.fullDateFormat.format(new Date(now));
        String to = ReminderManager.fullDateFormat.format(new Date(now + ReminderManager.ALARM_INTERVAL));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every run, so it exists before the first notify.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));

        DatabaseHelper helper = new DatabaseHelper(context);
        for (Fixture fixture : helper.getFixtures(helper.getReadableDatabase(), from, to)) {
            if (fixture.getReminderState().equals("1")) {
                Notification notification = new Notification.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.bell_on)
                        .setContentTitle(fixture.getHomeTeam() + " - " + fixture.getAwayTeam())
                        .setContentText(context.getString(R.string.reminder_text, fixture.getTime()))
                        .setAutoCancel(true)
                        .build();
                // The id's hash is the notification id, so posting the same match again replaces
                // its notice instead of adding another.
                manager.notify(fixture.getId().hashCode(), notification);
            }
        }
        // Closing the helper releases the database opened by getReadableDatabase above.
        helper.close();
    }
}
