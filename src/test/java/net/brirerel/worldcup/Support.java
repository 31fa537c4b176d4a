package net.brirerel.worldcup;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the data server replacement on the test's own data, the main looper, screen texts. */
final class Support {
    static final String TEAMS = "ID,NAME,CODE,GRUP\n1,Russia,RU,A\n2,Egypt,EG,A\n3,Spain,ES,B\n4,Iran,IR,B\n";
    static final String SCORERS = "ID,NAME,QTY,CODE\n1,Few,1,RU\n2,Most,4,ES\n";
    static final String FIXTURES = "ID,DDATE,HOME_TEAM,AWAY_TEAM,HT_SCORE,AT_SCORE,REMARK,GRUP\n"
            + "1,-2 18:00,Russia,Egypt,3,1,f,A\n2,-1 18:00,Spain,Iran,0,1,f,B\n3,+0 20:00,Russia,Spain,,,,A\n"
            + "4,+1 18:00,Egypt,Iran,,,p,A\n5,+3 18:00,Spain,Egypt,,,,R16\n";
    static final String TEAMS_JSON = "{\"data\":[{\"ID\":\"9\",\"COUNTRY\":\"Peru\",\"CODE\":\"PE\",\"P\":\"0\",\"W\":\"0\","
            + "\"D\":\"0\",\"L\":\"0\",\"GF\":\"0\",\"GA\":\"0\",\"PTS\":\"0\",\"GRUP\":\"C\"}],\"datatopscore\":[]}";

    /** Starts the replacement on files given as path, text, path, text... and points the proxy at it. */
    static HttpServer server(String... files) throws IOException {
        File dir = Files.createTempDirectory("data").toFile();
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(dir, files[i]);
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), files[i + 1]);
        }
        return proxyTo(DataServer.start(dir, 0));
    }

    private static HttpServer proxyTo(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /**
     * Counts each request in seen, holds it until go is counted down, then answers listdatagrup.php
     * with teams and fails every other request; counts each answer in answered.
     */
    static HttpServer teamsOnly(String teams, CountDownLatch go, AtomicInteger seen, AtomicInteger answered)
            throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.incrementAndGet();
            try {
                go.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = teams.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("listdatagrup.php") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.incrementAndGet();
        });
        server.start();
        return proxyTo(server);
    }

    /**
     * Closes a screen while its teams request is held, then lets the answer come: the loading dialog
     * must be gone, and the answer must lead to no crash and no further request.
     */
    static HttpServer closeWhileLoading(Class<? extends Activity> screen) throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        AtomicInteger seen = new AtomicInteger(), answered = new AtomicInteger();
        HttpServer server = teamsOnly(TEAMS_JSON, go, seen, answered);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        await(() -> seen.get() == 1);
        controller.pause().stop().destroy();
        go.countDown();
        await(() -> answered.get() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("loading dialog open", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("requests after the screen closed", 1, seen.get());
        return server;
    }

    static HttpServer worldCup() throws IOException {
        return server("pd/teams.csv", TEAMS, "pd/scorers.csv", SCORERS, "pd/fixtures.csv", FIXTURES);
    }

    /** Runs the main looper, where Volley answers, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Picks an item of the speed-dial menu on a screen and returns the intent it started. */
    static Intent pickFab(Activity activity, int itemId) {
        ((ViewGroup) activity.findViewById(R.id.fab_speed_dial)).getChildAt(0).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts shown on a tall screen, in layout order. */
    static List<String> texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Pages and lists fill in over a few passes.
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 6000);
        }
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
