/*
 * Covers how the home screen is left and what its menus open: the options-menu text screens, the
 * competition list and the league it starts, the rate dialog, the exit sheet shown on Back, the
 * app-open ad flag the application keeps, and the ad slots. Each test begins with the test server
 * up and a home screen built whose latest dialog has closed; the server is stopped after each
 * test. The checks read app state through Robolectric shadows: the next started intent, the latest
 * dialog and the fragment manager's fragments.
 */
package net.brirerel.worldcup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.ExitSheetDialog;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.util.List;

import net.brirerel.worldcup.liga.JadwalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeavingAndMenusTest {
    private HttpServer server;
    private ActivityController<ScoreActivity> controller;
    private ScoreActivity home;

    @Before
    public void syncHome() throws Exception {
        server = Support.worldCup();
        controller = Robolectric.buildActivity(ScoreActivity.class).setup();
        home = controller.get();
        // Waits until the latest dialog shown during setup has closed, so dialog lookups later in
        // a test find the one that test opens.
        Support.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Clicks an options-menu item, checks the activity its intent names, builds that activity from
     * the intent and returns the text its tv_text view shows.
     */
    private String textScreen(int item, Class<? extends IconLicenseActivity> type) {
        shadowOf(home).clickMenuItem(item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return ((TextView) Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void optionsMenuOpensTheTextScreens() {
        assertEquals(home.getString(R.string.icon_license_text), textScreen(R.id.action_iconlicense, IconLicenseActivity.class));
        assertTrue(textScreen(R.id.action_privacypolicy, PrivacyPolicyActivity.class).startsWith(home.getString(R.string.app_name)));
        assertTrue(textScreen(R.id.action_otherapp, OtherAppActivity.class).contains("net_brirerel_worldcup"));
    }

    @Test
    public void competitionListOpensTheChosenLeague() {
        MyOtherAppActivity leagues = Robolectric.buildActivity(MyOtherAppActivity.class,
                Support.pickFab(home, R.id.action_ota)).setup().get();
        List<String> texts = Support.texts(leagues);
        assertTrue(texts.toString(), texts.containsAll(List.of("Premier League", "Champions League", "Europe: schedule")));
        ListView list = leagues.findViewById(R.id.list);
        // The row at index 3 is expected to be Champions League, and its icon must be set before
        // the row is clicked.
        assertNotNull(list.getChildAt(3).<android.widget.ImageView>findViewById(R.id.icon).getDrawable());
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent intent = shadowOf(leagues).getNextStartedActivity();
        assertEquals(JadwalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("champions", intent.getStringExtra("liga"));
        assertEquals("Champions League", intent.getStringExtra("title"));
    }

    @Test
    public void rateButtonStoresIsRateAndOpensTheStoreThenThatPathOnlyCloses() throws Exception {
        // showRateDialog is private, so it is reached by reflection.
        Method showRateDialog = ScoreActivity.class.getDeclaredMethod("showRateDialog");
        showRateDialog.setAccessible(true);
        showRateDialog.invoke(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRate).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Clicking rate opens the store link for the app's own package and stores ISRATE as "1" in
        // the activity's preferences, without finishing the screen.
        assertEquals("market://details?id=net.brirerel.worldcup", store.getDataString());
        assertEquals("1", home.getPreferences(Context.MODE_PRIVATE).getString("ISRATE", "0"));
        assertFalse(home.isFinishing());
        // With ISRATE stored, calling showRateDialog again must finish the screen.
        showRateDialog.invoke(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backShowsTheExitSheetWithItsAdWhoseButtonCloses() {
        ExitSheetDialog sheet = null;
        // Back asks for a rating one time in ten; "No" keeps the screen, and Back is pressed again.
        for (int i = 0; i < 50 && sheet == null; i++) {
            // Fifty presses bound the loop; sheet stays null until an ExitSheetDialog fragment is
            // found among the fragments.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog with a No button is treated as the rate dialog; any other
            // dialog is left alone.
            if (dialog.isShowing() && dialog.findViewById(R.id.btnDialogNo) != null) {
                dialog.findViewById(R.id.btnDialogNo).performClick();
            }
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                sheet = f instanceof ExitSheetDialog ? (ExitSheetDialog) f : sheet;
            }
        }
        // The sheet being on screen does not finish the activity; only its exit button does.
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.ad_template_exit).getVisibility());
        sheet.getView().findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void subScreensShowTheAppOpenAdOnceThenCloseAndHomeDestroyClearsTheFlag() {
        MyApplication app = (MyApplication) home.getApplication();
        TopScoreActivity top = Robolectric.buildActivity(TopScoreActivity.class, Support.pickFab(home, R.id.action_topscore))
                .setup().get();
        // The flag is false before Back and true once Back has finished the top-score screen.
        assertFalse(app.getAdShown());
        top.onBackPressed();
        assertTrue(top.isFinishing());
        assertTrue(app.getAdShown());
        // With the flag already set, the Up item on a second sub screen must finish it.
        TabGroupActivity groups = Robolectric.buildActivity(TabGroupActivity.class).setup().get();
        shadowOf(groups).clickMenuItem(android.R.id.home);
        assertTrue(groups.isFinishing());
        // Destroying the home screen must reset the application's flag to false.
        controller.pause().stop().destroy();
        assertFalse(app.getAdShown());
    }

    @Test
    public void adSlotsAreFilledByTheStandInAds() {
        // Both the top ad template on home and the banner on the top-score screen must be visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_templatetop).getVisibility());
        TopScoreActivity top = Robolectric.buildActivity(TopScoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, top.findViewById(R.id.adView).getVisibility());
    }
}
