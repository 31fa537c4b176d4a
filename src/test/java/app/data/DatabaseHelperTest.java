/*
 * Checks DatabaseHelper's SQL ordering and date bounds against a database created through the
 * Robolectric application. Each test inserts rows directly with ContentValues, then compares the
 * names or ids that the helper reads back.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Fixture;
import model.Standing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void open() throws Exception {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.createDatabase();
        db = helper.getWritableDatabase();
    }

    private void standing(String name, String group, int points, int goalsFor, int goalsAgainst) {
        ContentValues v = new ContentValues();
        v.put("ID", name);
        v.put("TEAM_NAME", name);
        v.put("GRUP", group);
        // The values go in as strings, and INTEGER affinity stores them as numbers; that is why 10
        // points ranks above 4, where text order would put "10" first.
        v.put("POINT", String.valueOf(points));
        v.put("GF", String.valueOf(goalsFor));
        v.put("GA", String.valueOf(goalsAgainst));
        db.insert("tbl_standings", null, v);
    }

    @Test
    public void standingsAreRankedWithinEachGroupByPointsThenGoalDifferenceThenGoals() {
        // Rows are inserted out of order, group B first, so the result order must come from the
        // query. The three A teams on 4 points have differences 2, 4 and 2, and the goals-for
        // tie-break puts 3 goals ahead of 2.
        standing("B-low", "B", 1, 9, 9);
        standing("A-fewer-goals", "A", 4, 2, 0);
        standing("A-better-difference", "A", 4, 5, 1);
        standing("A-more-goals", "A", 4, 3, 1);
        standing("A-top", "A", 10, 0, 0);
        standing("B-top", "B", 3, 1, 0);
        List<String> names = new ArrayList<>();
        for (Standing s : helper.getStandings(db)) {
            names.add(s.getTeamName());
        }
        assertEquals(List.of("A-top", "A-better-difference", "A-more-goals", "A-fewer-goals", "B-top", "B-low"), names);
    }

    @Test
    public void fixturesAreBoundedFromInclusiveToExclusiveAndSortedByDate() {
        // Ids 0 to 3 follow the array order, so sorted by date they read 1, 2, 0, 3.
        String[] dates = {"2018-06-16 00:00:00", "2018-06-14 18:00:00", "2018-06-15 23:59:59", "2018-06-17 12:00:00"};
        for (int i = 0; i < dates.length; i++) {
            ContentValues v = new ContentValues();
            v.put("ID", String.valueOf(i));
            v.put("DDATE", dates[i]);
            db.insert("tbl_fixtures", null, v);
        }
        assertEquals(List.of("1", "2", "0", "3"), ids(helper.getFixtures(db, "all", "")));
        assertEquals(List.of("1", "2", "0", "3"), ids(helper.getFixtures(db, "", "")));
        // The lower bound is inclusive: id 0 sits exactly on it and is kept.
        assertEquals(List.of("0", "3"), ids(helper.getFixtures(db, "2018-06-16 00:00:00", "")));
        // The upper bound is exclusive: id 0 at midnight is left out, while 23:59:59 on the day
        // before stays.
        assertEquals(List.of("1", "2"), ids(helper.getFixtures(db, "", "2018-06-16 00:00:00")));
        // With both bounds, only the fixture at 2018-06-15 23:59:59 falls inside.
        assertEquals(List.of("2"), ids(helper.getFixtures(db, "2018-06-15 00:00:00", "2018-06-16 00:00:00")));
        // A row from a server that sends no status keeps the default reminder state.
        assertEquals("0", helper.getFixtures(db, "all", "").get(0).getReminderState());
    }

    private static List<String> ids(List<Fixture> fixtures) {
        List<String> ids = new ArrayList<>();
        for (Fixture f : fixtures) {
            ids.add(f.getId());
        }
        return ids;
    }
}
