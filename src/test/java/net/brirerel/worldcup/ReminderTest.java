/*
 * Checks match reminders end to end. The bell on a fixture row stores a reminder state in the
 * fixture database that a later sync keeps, and rows recycled while scrolling must keep the right
 * bell and strike-through. The boot receiver must schedule one repeating alarm, and the reminder
 * receiver must notify only for a marked match that is due. State is read back through
 * DatabaseHelper, and for the receiver test rows are written straight into tbl_fixtures.
 */
package net.brirerel.worldcup;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.ReminderManager;
import model.Fixture;
import net.brirerel.worldcup.reminder.OnBootReceiver;
import net.brirerel.worldcup.reminder.ReminderReceiver;

import com.sun.net.httpserver.HttpServer;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up id among all stored fixtures and returns its reminder state, or null when no
     * fixture has that id.
     */
    private static String reminderOf(String id) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (Fixture f : helper.getFixtures(helper.getReadableDatabase(), "all", "")) {
            if (f.getId().equals(id)) {
                return f.getReminderState();
            }
        }
        return null;
    }

    @Test
    public void toggledBellIsStoredAndSurvivesTheNextSync() throws Exception {
        HttpServer server = Support.worldCup();
        ScoreActivity home = ScoreActivityTest.syncedHome();
        // Lays the screen out tall so the rows are bound and can be searched below.
        Support.texts(home);
        RecyclerView list = home.findViewById(R.id.list);
        View bell = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView homeTeam = row.findViewById(R.id.cluba);
            // Russia is home in two fixtures, but only Russia - Spain (id 3, today) is on a list
            // that starts yesterday.
            if (homeTeam != null && homeTeam.getText().toString().equals("Russia")) {
                bell = row.findViewById(R.id.tbReminder);
            }
        }
        bell.performClick();
        // Clicking the bell stores "1" for fixture 3.
        assertEquals("1", reminderOf("3"));

        // A second sync of the same fixtures must keep the stored state.
        ScoreActivityTest.syncedHome();
        assertEquals("1", reminderOf("3"));
        server.stop(0);
        // The postponed Egypt - Iran row shows no bell.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView awayTeam = list.getChildAt(i).findViewById(R.id.clubb);
            if (awayTeam != null && awayTeam.getText().toString().equals("Iran")) {
                assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.tbReminder).getVisibility());
            }
        }
    }

    /** Each shown row: a bell on the coming matches alone, and only the postponed time struck through. */
    private static void assertBellsAndStrikeThrough(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without an away-team view are day headers and are skipped.
            if (row.findViewById(R.id.clubb) == null) {
                continue;
            }
            String match = ((TextView) row.findViewById(R.id.cluba)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.clubb)).getText();
            // Today's Russia - Spain and the +3 Spain - Egypt are the coming matches; yesterday's
            // Spain - Iran and the postponed Egypt - Iran get no bell.
            boolean coming = match.equals("Russia - Spain") || match.equals("Spain - Egypt");
            assertEquals(match, coming ? View.VISIBLE : View.GONE, row.findViewById(R.id.tbReminder).getVisibility());
            int struck = ((TextView) row.findViewById(R.id.tvtime)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG;
            // Only Egypt - Iran, remark p in the served data, has its time struck through.
            assertEquals(match, match.equals("Egypt - Iran"), struck != 0);
        }
    }

    @Test
    public void everyComingMatchKeepsItsBellWhenRowsAreReused() throws Exception {
        HttpServer server = Support.worldCup();
        RecyclerView list = ScoreActivityTest.syncedHome().findViewById(R.id.list);
        server.stop(0);
        // A short list shows a few rows at a time, so scrolling down, up and down rebinds reused rows.
        // At each height a row is reused for a match of another kind.
        for (int height : new int[] {40, 100}) {
            // Forces the list to 480 by height pixels, so only a few rows fit at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, height);
            // Forty steps of 10 pixels scroll 400 down, back up and down again, with a check after
            // every step.
            for (int dy : new int[] {10, -10, 10}) {
                for (int step = 0; step < 40; step++) {
                    list.scrollBy(0, dy);
                    assertBellsAndStrikeThrough(list);
                }
            }
        }
    }

    @Test
    public void bootReceiverSchedulesOneRepeatingAlarmForTheReminderReceiver() {
        // The manifest must register a receiver in this package for BOOT_COMPLETED.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0).isEmpty());
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A second boot must still leave a single scheduled alarm.
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every ALARM_INTERVAL, and its pending intent targets ReminderReceiver.
        assertEquals(ReminderManager.ALARM_INTERVAL, alarm.getIntervalMs());
        assertEquals(ReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Inserts a fixture starting startsIn milliseconds from now, with status "1" for a marked
     * match and "0" for an unmarked one.
     */
    private static void fixture(SQLiteDatabase db, String id, long startsIn, String status) {
        ContentValues v = new ContentValues();
        v.put("ID", id);
        v.put("DDATE", ReminderManager.fullDateFormat.format(new Date(System.currentTimeMillis() + startsIn)));
        v.put("HOME_TEAM", "Home" + id);
        v.put("AWAY_TEAM", "Away" + id);
        v.put("STATUS", status);
        db.insert("tbl_fixtures", null, v);
    }

    @Test
    public void receiverNotifiesOnlyForAMarkedMatchStartingBeforeTheNextAlarm() {
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // Only due is marked and starts before the next alarm; unmarked lacks the mark, later
        // starts 30 minutes after the next interval, and past began 30 minutes ago.
        fixture(db, "due", 30 * 60000L, "1");
        fixture(db, "unmarked", 30 * 60000L, "0");
        fixture(db, "later", ReminderManager.ALARM_INTERVAL + 30 * 60000L, "1");
        fixture(db, "past", -30 * 60000L, "1");
        new ReminderReceiver().onReceive(app, new Intent());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        // The title joins the home and away team with " - ".
        assertEquals("Homedue - Awaydue", shadowOf(posted.get(0)).getContentTitle());
    }
}
