package app.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.Fixture;
import model.Standing;
import model.TopScorer;
import net.brirerel.worldcup.reminder.ReminderReceiver;

/**
 * What the screens share: the lists the home and AFF screens fill, the group and knockout tabs, the
 * date formats, and the repeating alarm that checks for marked matches.
 */
public class ReminderManager {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);

    /** GRUP values of the group stage, in tab order. */
    public static final String[] groupNames = {"A", "B", "C", "D", "E", "F", "G", "H"};
    public static final String[] bracketGroups = {"Group A", "Group B", "Group C", "Group D", "Group E", "Group F", "Group G", "Group H"};
    /** GRUP values of the knockout stages, in the order of knockoutStages. */
    public static final String[] knockoutCodes = {"R16", "QF", "SF", "3RD", "FINAL"};
    public static final String[] knockoutStages = {"Round of 16", "Quarter-finals", "Semi-finals", "Third place", "Final"};

    public static ArrayList<Fixture> fixtures = new ArrayList<>();
    public static ArrayList<Fixture> groupFixtures = new ArrayList<>();
    public static ArrayList<Standing> standings = new ArrayList<>();
    public static ArrayList<TopScorer> topScorers = new ArrayList<>();
    public static List<TopScorer> topScorerCache = new ArrayList<>();
    public static List<String> teamNames = new ArrayList<>();

    /** How often the alarm checks; a marked match is told of when it starts before the next check. */
    public static final long ALARM_INTERVAL = AlarmManager.INTERVAL_HOUR;

    /**
     * Sets the one repeating alarm, starting now; the same PendingIntent replaces an earlier alarm.
     */
    public static void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ALARM_INTERVAL, pendingIntent);
    }
}
