/*
 * Tests screens that load from data paths other than the world-cup one: the AFF screen and the
 * league screen opened with a liga extra. Each test starts its own test server on files written
 * for it, and the shared @After stops that server. The AFF test also checks that Volley's network
 * dispatcher threads go away again after the screen is destroyed.
 */
package net.brirerel.worldcup;

import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import net.brirerel.worldcup.liga.JadwalActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherServerScreensTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void affListsItsFixturesByDayOldestFirst() throws Exception {
        // Dates are given as day offsets with a time; the asserts below expect them shown as five
        // days ago and three days ahead.
        server = Support.server("aff19/teams.csv", "ID,NAME,CODE,GRUP\n1,Vietnam,VN,A\n2,Laos,LA,A\n",
                "aff19/scorers.csv", "ID,NAME,QTY,CODE\n",
                "aff19/fixtures.csv", "ID,DDATE,HOME_TEAM,AWAY_TEAM,HT_SCORE,AT_SCORE,REMARK,GRUP\n"
                        + "1,+3 19:00,Laos,Vietnam,,,,A\n2,-5 19:00,Vietnam,Laos,2,0,f,A\n");
        // Counts dispatcher threads before the screen starts, so the final check allows for those
        // already running.
        long dispatchers = volleyThreads();
        ActivityController<ScoreAFFActivity> screen = Robolectric.buildActivity(ScoreAFFActivity.class).setup();
        ScoreAFFActivity aff = screen.get();
        RecyclerView list = aff.findViewById(R.id.list);
        // Two days, each with a header and one row, make 4 items.
        Support.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        List<String> texts = Support.texts(aff);
        int past = texts.indexOf(ScoreActivityTest.day(-5) + " (5 days ago)");
        int coming = texts.indexOf(ScoreActivityTest.day(3) + " (3 days ahead)");
        assertTrue(texts.toString(), 0 <= past && past < coming);
        // past + 1 is the time and past + 2 the home team of the match five days ago, Vietnam.
        assertEquals("Vietnam", texts.get(past + 2));
        screen.pause().stop().destroy();
        // Destroying the screen must bring the dispatcher count back to where it was.
        Support.await(() -> volleyThreads() <= dispatchers);
    }

    private static long volleyThreads() {
        // Counts the live threads that are Volley NetworkDispatchers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void closingAffWhileLoadingDropsTheAnswer() throws Exception {
        // All checks run inside closeWhileLoading; the returned server is kept so @After stops it.
        server = Support.closeWhileLoading(ScoreAFFActivity.class);
    }

    /**
     * Opens the league screen for liga with a fixed title, waits for its pager adapter and checks
     * the tab count.
     */
    private JadwalActivity league(String liga, int tabs) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JadwalActivity.class)
                .putExtra("liga", liga).putExtra("title", "My league");
        JadwalActivity activity = Robolectric.buildActivity(JadwalActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        Support.await(() -> pager.getAdapter() != null);
        assertEquals(tabs, pager.getAdapter().getCount());
        return activity;
    }

    @Test
    public void leagueShowsScheduleStandingsAndTopScorerTabs() throws Exception {
        String fixtures = "ID,DDATE,HOME_TEAM,AWAY_TEAM,HT_SCORE,AT_SCORE,REMARK,GRUP\n1,-1 15:00,Chelsea,Arsenal,0,2,f,\n";
        // Champions gets only a fixtures file, the same match with Ajax at home.
        server = Support.server("liga/epl/teams.csv", "ID,NAME,CODE,GRUP\n1,Chelsea,,\n2,Arsenal,,\n",
                "liga/epl/scorers.csv", "ID,NAME,QTY,CODE\n1,Lacazette,2,\n", "liga/epl/fixtures.csv", fixtures,
                "liga/champions/fixtures.csv", fixtures.replace("Chelsea", "Ajax"));
        List<String> texts = Support.texts(league("epl", 3));
        assertTrue(texts.toString(), texts.containsAll(List.of("My league", "Schedule", "Standings", "Top scorers",
                ScoreActivityTest.day(-1) + " (yesterday)", "Chelsea", "Arsenal")));
        // The standings tab, built beside the schedule: the label row, then Arsenal, who won, ranked 1.
        int labels = texts.indexOf("Country");
        assertEquals(List.of("Country", "P", "W", "D", "L", "F", "A", "PT", "1", "Arsenal"), texts.subList(labels, labels + 10));
        // labels + 16 is Arsenal's PT cell: after the 8 labels come rank, name, P, W, D, L, F, A,
        // then PT, and a 2-0 win gives 3.
        assertEquals("3", texts.get(labels + 16));

        // The champions league is expected to show a single tab.
        JadwalActivity championsLeague = league("champions", 1);
        List<String> champions = Support.texts(championsLeague);
        assertTrue(champions.toString(), champions.contains("Ajax"));
        // Its load fetches no teams, so its club filter offers none of the league opened before.
        assertEquals(0, ((Spinner) championsLeague.findViewById(R.id.spinnerClub)).getCount());
    }
}
