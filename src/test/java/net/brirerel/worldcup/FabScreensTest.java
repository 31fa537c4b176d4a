/*
 * Opens each screen the home screen's speed dial reaches, on world-cup data from the test server
 * that the home screen has already synced, and checks the texts those screens lay out. Every
 * screen is reached through open, which picks a speed-dial item on the synced home, checks which
 * activity the resulting intent names, and builds that activity from the intent. The last test
 * drives the club spinner on home and on the results screen and counts list items. The server
 * lives from each @Before to its @After.
 */
package net.brirerel.worldcup;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the home screen's speed dial opens, on data synced from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FabScreensTest {
    private HttpServer server;
    private ScoreActivity home;

    @Before
    public void syncHome() throws Exception {
        // The server must be up before the home screen is built, since syncedHome waits until the
        // sync has filled the list.
        server = Support.worldCup();
        home = ScoreActivityTest.syncedHome();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private <T extends Activity> T open(int item, Class<T> type) {
        Intent intent = Support.pickFab(home, item);
        // Fails the test when the picked item starts an activity other than type, before anything
        // is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void groupStandingsShowATabAGroupWithRankedTableAndFixtures() {
        TabGroupActivity groups = open(R.id.action_klasemen, TabGroupActivity.class);
        ViewPager pager = groups.findViewById(R.id.container);
        // Eight group tabs, and the page title at index 1 is Group B.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("Group B", pager.getAdapter().getPageTitle(1));
        List<String> texts = Support.texts(groups);
        // Takes the text just after the last "Group A", where the standings table is expected to
        // start.
        int header = texts.lastIndexOf("Group A") + 1;
        // The label row without a rank, then Russia (won 3-1) ranked 1 and Egypt 2; then group A's fixtures by day.
        assertEquals(List.of("Country", "P", "W", "D", "L", "F", "A", "PT", "1", "Russia", "1", "1", "0", "0", "3", "1", "3", "2", "Egypt"),
                texts.subList(header, header + 19));
        // Group A's Russia - Egypt from two days ago must come before its Russia - Spain today.
        assertTrue(texts.indexOf(ScoreActivityTest.day(-2) + " (2 days ago)") < texts.indexOf("Today " + ScoreActivityTest.day(0)));
        // Yesterday's only match is Spain - Iran of group B, so its day must not appear in group
        // A's section.
        assertFalse("group B plays yesterday", texts.subList(header, texts.lastIndexOf("Group B")).contains(ScoreActivityTest.day(-1) + " (yesterday)"));
    }

    @Test
    public void knockoutRoundsShowATabAStageWithItsFixtures() {
        TabBabakActivity rounds = open(R.id.action_babak, TabBabakActivity.class);
        ViewPager pager = rounds.findViewById(R.id.container);
        // Five stage tabs, and the first is titled Round of 16.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Round of 16", pager.getAdapter().getPageTitle(0));
        List<String> texts = Support.texts(rounds);
        int day = texts.indexOf(ScoreActivityTest.day(3) + " (3 days ahead)");
        // The R16 fixture Spain - Egypt, three days ahead, follows its day header as time, home,
        // away.
        assertEquals(List.of("18:00", "Spain", "Egypt"), texts.subList(day + 1, day + 4));
    }

    @Test
    public void topScoreShowsTitleAndScorersHeaderFirst() {
        TopScoreActivity top = open(R.id.action_topscore, TopScoreActivity.class);
        List<String> texts = Support.texts(top);
        int title = texts.indexOf(top.getString(R.string.top_5_goal_scorer));
        // After the title come the Name/Goal header row, then Most with 4 before Few with 1, the
        // reverse of their order in the served scorers file.
        assertEquals(List.of("Name", "Goal", "Most", "4", "Few", "1"), texts.subList(title + 1, title + 7));
    }

    @Test
    public void resultsListMatchesBeforeTodayNewestDayFirst() {
        ResultActivity results = open(R.id.action_result, ResultActivity.class);
        List<String> texts = Support.texts(results);
        int yesterday = texts.indexOf(ScoreActivityTest.day(-1) + " (yesterday)");
        int before = texts.indexOf(ScoreActivityTest.day(-2) + " (2 days ago)");
        // Results hold past days only: yesterday's header precedes the one two days ago, and no
        // Today header appears.
        assertTrue(texts.toString(), 0 <= yesterday && yesterday < before);
        assertFalse(texts.contains("Today " + ScoreActivityTest.day(0)));
    }

    /**
     * Selects club by matching item text, runs the main looper so the list rebinds, and returns
     * the list's item count, which counts day headers as well as match rows. When no item matches,
     * the selection is left unchanged.
     */
    private static int select(Activity activity, String club) {
        Spinner spinner = activity.findViewById(R.id.spinnerClub);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(club)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    @Test
    public void clubFilterShowsOnlyThatClubsFixturesAndAllClubsShowsAll() {
        // From yesterday on, Spain plays on three days: three headers and three rows.
        assertEquals(6, select(home, "Spain"));
        // All clubs from yesterday on: days -1, 0, +1 and +3 have one match each, so four headers
        // and four rows make 8.
        assertEquals(8, select(home, home.getString(R.string.allclub)));
        ResultActivity results = open(R.id.action_result, ResultActivity.class);
        // Results cover the past: Egypt plays only two days ago, one header and one row; all clubs
        // add yesterday's Spain - Iran for 4.
        assertEquals(2, select(results, "Egypt"));
        assertEquals(4, select(results, home.getString(R.string.allclub)));
    }
}
