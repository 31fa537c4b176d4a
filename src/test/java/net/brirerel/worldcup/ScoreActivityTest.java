/*
 * Tests the home screen's sync: an offline start with nothing stored, a full sync of the world-cup
 * data, and later starts where the server fails wholly or partly and rows from the earlier sync
 * are shown. It also holds two helpers other test classes use: syncedHome builds the home screen
 * and waits until its list has items, and day formats today plus an offset with the app's display
 * date format. The @After stops whichever server a test left set.
 */
package net.brirerel.worldcup;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import app.data.ReminderManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A server must be running first; otherwise await times out and fails the test.
     */
    static ScoreActivity syncedHome() throws Exception {
        ScoreActivity home = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        Support.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return home;
    }

    /**
     * Formats with the app's own display format, so the expected header texts match whatever day
     * the tests run on.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return ReminderManager.displayDateFormat.format(c.getTime());
    }

    @Test
    public void offlineStartWithEmptyDatabaseShowsTimeoutToastAndEmptyList() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network the screen must show the timeout toast and leave the list empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ScoreActivity home = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        assertEquals(app.getString(R.string.error_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void syncStoresStandingsAndScorersThenListsFixturesFromYesterdayByDay() throws Exception {
        server = Support.worldCup();
        ScoreActivity home = syncedHome();
        // The four served teams give four standings entries.
        assertEquals(4, ReminderManager.standings.size());
        // The first entry is the Name header, then Most (4 goals) before Few (1), the reverse of
        // the served order.
        assertEquals(Arrays.asList("Name", "Most", "Few"), Arrays.asList(ReminderManager.topScorers.get(0).getName(),
                ReminderManager.topScorers.get(1).getName(), ReminderManager.topScorers.get(2).getName()));
        List<String> texts = Support.texts(home);
        int yesterday = texts.indexOf(day(-1) + " (yesterday)");
        int today = texts.indexOf("Today " + day(0));
        int tomorrow = texts.indexOf("Tomorrow " + day(1));
        int later = texts.indexOf(day(3) + " (3 days ahead)");
        assertTrue(texts.toString(), 0 <= yesterday && yesterday < today && today < tomorrow && tomorrow < later);
        // Russia - Egypt two days ago lies before yesterday, where the home list starts.
        assertFalse("the match two days ago is left out", texts.contains(day(-2) + " (2 days ago)"));
        // Yesterday's only match, Spain - Iran at 18:00, directly follows its header.
        assertEquals(yesterday + 1, texts.indexOf("18:00"));
        assertEquals("Spain", texts.get(yesterday + 2));
    }

    @Test
    public void serverErrorsShowTimeoutToastAndRowsOfEarlierSync() throws Exception {
        server = Support.worldCup();
        ActivityController<ScoreActivity> first = Robolectric.buildActivity(ScoreActivity.class).setup();
        RecyclerView synced = first.get().findViewById(R.id.list);
        Support.await(() -> synced.getAdapter() != null && synced.getAdapter().getItemCount() > 0);
        int rows = synced.getAdapter().getItemCount();
        first.pause().stop().destroy();
        server.stop(0);
        // A server with no files fails every request.
        server = Support.server();

        ScoreActivity home = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        Support.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The list must refill with the rows stored by the first sync, the same count as before.
        Support.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        assertEquals(home.getString(R.string.error_timeout), ShadowToast.getTextOfLatestToast());

        // Teams answered, fixtures failing.
        server.stop(0);
        // Answers listdatagrup.php with one team, Peru, and fails everything else; the latch at
        // zero lets requests through at once.
        server = Support.teamsOnly(Support.TEAMS_JSON, new CountDownLatch(0), new AtomicInteger(), new AtomicInteger());
        RecyclerView afterTeams = Robolectric.buildActivity(ScoreActivity.class).setup().get().findViewById(R.id.list);
        Support.await(() -> afterTeams.getAdapter() != null && afterTeams.getAdapter().getItemCount() == rows);
        // The partly failing start adds a second toast to the one from the start against the empty
        // server.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void closingHomeWhileLoadingDropsTheAnswer() throws Exception {
        // All checks run inside closeWhileLoading; the returned server is kept so @After stops it.
        server = Support.closeWhileLoading(ScoreActivity.class);
    }
}
