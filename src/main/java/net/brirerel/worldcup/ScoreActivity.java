/*
 * Shows the match schedule screen. On start it opens the local SQLite database and, when online,
 * sends two Volley requests one after the other: first standings plus top scorers, then fixtures,
 * each written into its table. Network success, a network error, bad JSON and offline start all
 * end in loadLocalData. That method reads the tables back into the activity lists and the static
 * ReminderManager collections, then rebuilds the day-grouped list and the club spinner. Picking a
 * club filters allMatches into filteredMatches and regroups them. The static db is shared with
 * updateMatchStatus and closed in onDestroy, together with the queue and both native ads.
 */
package net.brirerel.worldcup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ScoreAdapter;

import app.data.ConnectivityChecker;
import app.data.DatabaseHelper;
import app.data.ExitSheetDialog;
import app.data.MatchDay;
import app.data.ReminderManager;

import widget.sections.SectionedAdapter;

import model.Fixture;
import model.Standing;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends AppCompatActivity
{

    /**
     * Opens and closes the database file; the db field holds the writable connection it returns.
     */
    DatabaseHelper databaseHelper;
    TextView todayLabel;
    /**
     * Standings as last read by loadLocalData; ReminderManager.standings is set to this same list
     * object, not a copy.
     */
    public ArrayList<Standing> teams = new ArrayList<>();
    /**
     * Fixtures currently shown. It is a separate list from allMatches, so filterByClub can clear
     * and refill it without emptying allMatches.
     */
    ArrayList<Fixture> filteredMatches = new ArrayList<>();
    /**
     * Spinner entries: the all-clubs label at index 0, then one name per standing, so a spinner
     * position indexes straight into this list.
     */
    private List<String> clubNames = new ArrayList<>();
    /**
     * Fixtures read by loadLocalData; every club filter starts from this list.
     */
    ArrayList<Fixture> allMatches = new ArrayList<>();
    ArrayList<Fixture> todayMatches = new ArrayList<>();
    /**
     * Static so the static updateMatchStatus can write through it; it is usable only between
     * onCreate opening it and onDestroy closing it.
     */
    static SQLiteDatabase db;
    Context context;
    /**
     * One dialog is shared by both fetches; only its message changes between the team step and the
     * fixture step.
     */
    private ProgressDialog progressDialog;
    /** One queue for all of this screen's requests; cancelled and stopped in onDestroy. */
    RequestQueue requestQueue;
    ConnectivityChecker connectivityChecker;
    ArrayList<MatchDay> groups = new ArrayList<>();
    private RecyclerView fixturesList;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView myRecyclerView;
    private RecyclerView.LayoutManager linearLayoutManager;
    FabSpeedDial fabSpeedDial;
    private Spinner clubSpinner;
    /**
     * nativeAd is the exit ad kept for the back-press sheet, topNativeAd the one shown in the top
     * template; onDestroy releases both.
     */
    NativeAd nativeAd, topNativeAd;
    MyApplication app;
    private static String topAdUnitId = "YOUR_TOP_NATIVE_AD_UNIT_ID";
    /**
     * Rating flag from this activity's preferences: "0" until the Rate button is tapped, then "1",
     * after which showRateDialog finishes at once instead of asking.
     */
    private String ISRATE = "0";

/**
 * Reads from the same per-activity preferences file that saveSetting writes, and defaults to "0"
 * when nothing is stored.
 */
private void loadRateStatus() {
    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    ISRATE = prefs.getString("ISRATE", "0");
}
    /**
     * commit writes synchronously, so the next loadRateStatus already sees the new value.
     */
    private void saveSetting(String key, String value) {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Checks isShowing first, so calls from the response, error and onDestroy paths do nothing
     * once the dialog is gone.
     */
    private void hideLoading() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Loads the ad kept for the exit sheet; it is only stored here, not displayed. If loading
     * fails, nativeAd stays null and showExitAdOrFinish simply finishes.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_EXIT_NATIVE_AD_UNIT_ID");
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(final LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        });
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd ad ) {
               setNativeAd( ad );
            }
        });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Rebuilds the club list from teams and attaches the spinner; loadLocalData calls it after
     * refreshGroupList. The same names, label included, are copied into ReminderManager.teamNames.
     * With teams A and B the list becomes [all-clubs label, A, B].
     */
    private void setupClubSpinner() {
        clubNames.clear();
        ReminderManager.teamNames.clear();
        for (Standing team:  teams
        ) {
            clubNames.add(team.getTeamName());
        }
        // Inserted after the loop so it sits at index 0; filterByClub treats this exact string as
        // the no-filter choice.
        clubNames.add(0, getResources().getString(R.string.allclub) );
        ReminderManager.teamNames.addAll(clubNames);
        clubSpinner = findViewById(R.id.spinnerClub);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, clubNames);

        clubSpinner.setAdapter(dataAdapter);

        clubSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // position maps directly to clubNames because the adapter is built over that
                    // same list.
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        filterByClub(clubNames.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

    }

    private void setNativeAd(NativeAd nativeAd){
        this.nativeAd = nativeAd;
    }
    /**
     * Visibility is switched on together with the ad, so the template appears only once an ad has
     * loaded.
     */
    private static void showNativeAd( TemplateView templateView, NativeAd nativeAd ) {
        templateView.setVisibility(View.VISIBLE);
        templateView.setNativeAd(nativeAd);
    }

    /**
     * Refills filteredMatches from allMatches and regroups. The all-clubs label copies every
     * match. Any other name keeps a fixture when it exactly equals the home or the away team, so
     * for "A" both A–B and C–A stay. A name no fixture uses leaves the list empty and the grid
     * without sections.
     */
    public void filterByClub(String localName){
        filteredMatches.clear();
        if(localName.equals( getResources().getString(R.string.allclub) )) {
            filteredMatches.addAll(allMatches);
        }
        else {
            for ( Fixture match: allMatches) {
                if (match.getHomeTeam().equals(localName) || match.getAwayTeam().equals(localName)) {
                    filteredMatches.add(match);
                }
            }
        }
        refreshGroupList();
    }

    /**
     * Reads everything back from the database and redraws, ending every fetch path. It replaces
     * allMatches and teams with new lists, fills the static ReminderManager collections, and
     * schedules the alarm only when the launching intent has no extras.
     */
    private void loadLocalData() {
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // add, not roll, so stepping back from the first day of a month or year moves into the
        // previous one; the appended " 00:00:00" makes the text the start of yesterday.
        c.add(Calendar.DAY_OF_YEAR, -1);
        dt = c.getTime();
        String dateyesterday = ReminderManager.dateFormat.format(dt) + " 00:00:00";

        ReminderManager.groupFixtures.clear();
        // The "all" query fills groupFixtures, while the yesterday-based query below becomes the
        // schedule.
        ReminderManager.groupFixtures = databaseHelper.getFixtures(db, "all" , "");
        allMatches = databaseHelper.getFixtures(db, dateyesterday , "");
        // clone makes a shallow copy: a new list holding the same Fixture objects, so clearing
        // filteredMatches never empties allMatches or ReminderManager.fixtures.
        filteredMatches = (ArrayList<Fixture>) allMatches.clone();

        ReminderManager.fixtures = (ArrayList<Fixture>) allMatches.clone();
        teams =  databaseHelper.getStandings(db);
        ReminderManager.standings = teams;
        ReminderManager.topScorers.clear();
        ReminderManager.topScorers = databaseHelper.getTopScorers(db);

        // Groups are built before the spinner is attached; after that, a selection reported by the
        // spinner regroups through filterByClub.
        refreshGroupList();
        setupClubSpinner();

        // onCreate makes the same check, so a launch without extras reaches scheduleAlarm from
        // both places.
        if ( getIntent().getExtras() == null ) {
            ReminderManager.scheduleAlarm(context);
        }
    }


    /**
     * First network step: posts the request for standings and top scorers. A reply goes to
     * parseTeams. A network error or timeout shows the toast and falls back to the database
     * through loadLocalData.
     */
    private void fetchTeams() {
        progressDialog.setMessage(getString(R.string.load_data_team));
        showLoading();
        StringRequest postRequest = new StringRequest( Request.Method.POST,
                "http://203.0.113.10/pd//api/listdatagrup.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden before parsing, and fetchFixtures then shows it
                        // again with its own message.
                        hideLoading();
                        parseTeams(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        Toast t = Toast.makeText(getBaseContext(), getResources().getString(R.string.error_timeout), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        ScoreActivity.this.loadLocalData();
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "0");
                // The package name with dots turned into underscores, so a.b.c is sent as a_b_c.
                params.put("skey", getPackageName().replaceAll("\\.", "_"));
                params.put("name", "A");

                return params;
            }
        };

        // 6000 ms initial timeout with Volley's default retry count and backoff multiplier; the
        // error listener runs only after the retries are used up.
        postRequest.setRetryPolicy(new DefaultRetryPolicy( 6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));

        // Adding request to request queue
        requestQueue.add(postRequest);

    }

    /**
     * Second network step, called from parseTeams. A reply is written into tbl_fixtures by
     * parseFixtures, which then reloads from the database; an error falls back to loadLocalData
     * with whatever is already stored.
     */
    private void fetchFixtures() {
        // Cleared up front; loadLocalData later assigns a new list in its place.
        allMatches.clear();
        progressDialog.setMessage(getString(R.string.load_data_fixtures));
        showLoading();
        StringRequest postRequest = new StringRequest( Request.Method.POST,
                "http://203.0.113.10/pd//api/listdatafull.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing, database writes and the redraw all complete here before the
                        // dialog is hidden.
                        parseFixtures(response);
                        hideLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        Toast t = Toast.makeText(getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER,0,0);
                        t.show();
                        ScoreActivity.this.loadLocalData();
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "0");
                params.put("skey", getPackageName().replaceAll("\\.", "_"));

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy( 6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));

        // Adding request to request queue
        requestQueue.add(postRequest);


    }

    /**
     * Buckets filteredMatches by the date part of getDateTime() (text before the first space) and
     * replaces the adapter.
     */
    private void refreshGroupList() {
        // Cleared and rebuilt on each call; the new ScoreAdapter receives this same list.
        groups.clear();

        Set<String> matchdays = new HashSet<>();

        for (Fixture match:
                filteredMatches) {
            // The key is the text before the first space, so "D T" gives "D"; a value with no
            // space keeps its whole text. The Set leaves one entry per day.
            matchdays.add(match.getDateTime().split(" ")[0] );
        }

        ArrayList<String> listMatchDay = new ArrayList<>();
        listMatchDay.addAll(matchdays);
        // Sorted as strings, so section order follows the text order of the date part.
        Collections.sort(listMatchDay);

        // For each day all fixtures are scanned again, so cost grows with days times fixtures;
        // within a day, fixtures keep their order from filteredMatches.
        for(String day: listMatchDay){
            ArrayList<Fixture> dayMatches = new ArrayList<>();
            for (Fixture match:
                    filteredMatches) {
                String headerDate = match.getDateTime().split(" ")[0];
                if ( day.equals(headerDate)) {
                    dayMatches.add(match);
                }
            }
            groups.add(new MatchDay(day, dayMatches));

        }

        SectionedAdapter<ScoreAdapter.ScoreViewHolder> adapter = new ScoreAdapter(groups, context);
        // The grid layout manager is handed to the adapter before the adapter is attached, so the
        // adapter can configure it for its sections.
        adapter.applyToGridLayoutManager(gridLayoutManager);

        fixturesList.setAdapter(adapter);

    }

    /**
     * Writes each fixture from the data array into tbl_fixtures, then calls loadLocalData whether
     * or not a JSONException occurred. No transaction wraps the loop, so rows written before an
     * exception stay. A missing key in one object stops the loop at that object.
     */
    private void parseFixtures(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray = json.getJSONArray("data");
            allMatches.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject fixtureJSON = jsonArray.getJSONObject(i);

                ContentValues data = new ContentValues();
                data.put("ID", fixtureJSON.getString("ID"));
                data.put("DDATE", fixtureJSON.getString("DDATE"));
                data.put("HOME_TEAM", fixtureJSON.getString("HOME_TEAM"));
                data.put("AWAY_TEAM", fixtureJSON.getString("AWAY_TEAM"));
                data.put("HT_SCORE", fixtureJSON.getString("HT_SCORE"));
                data.put("AT_SCORE", fixtureJSON.getString("AT_SCORE"));
                data.put("REMARK", fixtureJSON.getString("REMARK"));
                // Both codes are lower-cased before storing.
                data.put("CA", fixtureJSON.getString("CA").toLowerCase());
                data.put("CB", fixtureJSON.getString("CB").toLowerCase());
                data.put("GRUP", fixtureJSON.getString("GRUP"));

                // Upsert by ID: update returns the number of rows changed, so 0 means the ID is
                // new. STATUS is not among these columns, so a reminder state saved by
                // updateMatchStatus survives a refresh of an existing row.
                long flag = db.update("tbl_fixtures", data,
                        "ID" + "=?", new String[]{ fixtureJSON.getString("ID") });

                // no existing row was updated, so insert it
                if (flag == 0) {
                    flag = db.insert("tbl_fixtures", "ID", data);
                }
            }


        }
        catch (JSONException e) {
            Log.d("MainActivity", "errorJSONs");       }
        loadLocalData();
    }

    /**
     * Writes standings from the data array and top scorers from datatopscore into their tables,
     * then moves on to fetchFixtures. A missing datatopscore array also raises the JSONException,
     * after the standings rows have already been written.
     */
    private void parseTeams(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray = json.getJSONArray("data");
            teams.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject teamsJSON = jsonArray.getJSONObject(i);
                ContentValues data = new ContentValues();
                data.put("ID", teamsJSON.getString("ID"));
                // Server field names differ from the column names: COUNTRY goes to TEAM_NAME and
                // PTS goes to POINT.
                data.put("TEAM_NAME", teamsJSON.getString("COUNTRY"));
                data.put("CODE", teamsJSON.getString("CODE").toLowerCase());
                data.put("P", teamsJSON.getString("P"));
                data.put("W", teamsJSON.getString("W"));
                data.put("D", teamsJSON.getString("D"));
                data.put("L", teamsJSON.getString("L"));
                data.put("GF", teamsJSON.getString("GF"));
                data.put("GA", teamsJSON.getString("GA"));
                data.put("POINT", teamsJSON.getString("PTS"));
                // Trimmed, so a group label with surrounding spaces is stored the same as one
                // without.
                data.put("GRUP", teamsJSON.getString("GRUP").trim());
                // SQLite replace inserts the row, first deleting any existing row it conflicts
                // with on a unique constraint.
                db.replace("tbl_standings", "ID" , data);
            }
            JSONArray jsonTopScorer = json.getJSONArray("datatopscore");

            for (int j = 0; j < jsonTopScorer.length(); j++) {
                JSONObject topScorerJSON = jsonTopScorer.getJSONObject(j);
                ContentValues data = new ContentValues();
                data.put("ID", topScorerJSON.getString("ID"));
                data.put("NAME", topScorerJSON.getString("NAME"));
                data.put("QTY", topScorerJSON.getString("QTY"));
                data.put("CODE", topScorerJSON.getString("CODE"));

                db.replace("tbl_topscorers", "ID" , data);

            }
            // Fixtures are requested only when both arrays parsed; a JSONException instead shows
            // the timeout toast and loads what the database holds.
            fetchFixtures();

        }
        catch (JSONException e) {
            Log.d("MainActivity", "errorJSON");
            Toast t = Toast.makeText(getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER,0,0);
            t.show();
            loadLocalData();
        }

    }

    /**
     * Shows the shared dialog only if it is not already up, so the two fetches never stack
     * dialogs.
     */
    private void showLoading() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Loads the top ad and shows it in the ad_templatetop template as soon as it arrives; it is
     * kept in topNativeAd so onDestroy can release it.
     */
    private void loadTopNativeAd(){
        final TemplateView template = findViewById(R.id.ad_templatetop);

        AdLoader.Builder builder = new AdLoader.Builder(this, topAdUnitId);
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(final LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        });
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd ad) {
                topNativeAd = ad;
                showNativeAd(template, ad);
            }
        });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Saves a fixture's reminder state to the STATUS column, then puts the given object into
     * ReminderManager.fixtures at the first index with the same ID. A fixture missing from that
     * list changes only the table. It uses the static db, so it needs a ScoreActivity holding the
     * database open.
     */
    public static void updateMatchStatus(Fixture match){
        ContentValues data = new ContentValues();
        data.put("ID", match.getId());
        // Stored as text; concatenating with "" turns the state into its string form.
        data.put("STATUS", ""+ match.getReminderState());
        db.update("tbl_fixtures", data,
                "ID" + "=?", new String[]{ match.getId() });

        for (int i = 0; i <  ReminderManager.fixtures.size(); i++) {
            Fixture scheduleMatch = ReminderManager.fixtures.get(i);
            if ( match.getId().equals( scheduleMatch.getId()) ) {
                ReminderManager.fixtures.set(i, match);
                break;
            }
        }
    }

    /**
     * About one press in ten shows the rate dialog: nextInt(10) returns 0 to 9 and only 1
     * qualifies. Other presses show the exit sheet if one has not been shown yet, and otherwise
     * finish at once. The base onBackPressed is never called, so leaving always goes through these
     * paths.
     */
    @Override
    public void onBackPressed(){
        Random r = new Random();
        int i1 = r.nextInt(10);

       if ( i1==1 ){
           showRateDialog();
       }
       else  if (!adShown){
           showExitAdOrFinish();
        }
       else {
           finish();
       }
    }

    /**
     * With no exit ad loaded, the activity finishes. Otherwise adShown is set before the sheet
     * opens, so each activity instance shows the sheet at most once.
     */
    private void showExitAdOrFinish(){
        if (nativeAd == null ) { // if no ad, finish it
            finish();
        }
        else{ // show exit ads
            adShown = true;
            ExitSheetDialog exitDialog = new ExitSheetDialog(this, nativeAd);
            exitDialog.show(getSupportFragmentManager(), exitDialog.getTag());
        }
}
    /**
     * The appname extra is the same underscore form of the package name that the requests send.
     */
    private void openOtherApps() {
        String appName = getPackageName().replaceAll("\\.", "_");
        Intent i = new Intent(context, OtherAppActivity.class);
        i.putExtra("appname", appName);

        startActivity(i);

    }

    /**
     * Here the appname extra is the app's display name from resources, unlike openOtherApps.
     */
    private void openPrivacyPolicy() {

        String publisherName = getResources().getString(R.string.app_name);
        Intent i = new Intent(context, PrivacyPolicyActivity.class);
        i.putExtra("appname", publisherName);
        startActivity(i);

    }
     /**
      * False until the exit sheet is first shown and never reset, so after that a back press
      * finishes directly unless the rate dialog comes up.
      */
     boolean adShown = false;

    /**
     * Asks before leaving only while the flag is "0". Once it is "1", the call just finishes, so
     * for a user who has rated, that one-in-ten press exits without the exit sheet.
     */
    private void showRateDialog(){
        loadRateStatus();
        if (ISRATE.equals("0")){
            final Dialog dialog = new Dialog(this);
            // Transparent window background and no title, so only the custom layout is visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogexit);

            Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
            Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);
            Button btnDialogRate = dialog.findViewById(R.id.btnDialogRate);

            btnDialogYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            btnDialogNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // No only closes the dialog and keeps the activity open; only Yes finishes it.
                    dialog.dismiss();
                }
            });
            btnDialogRate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    String appPackageName = getPackageName();
                    try {
                        // The store scheme is tried first; if no app handles it,
                        // ActivityNotFoundException sends the user to the web page instead.
                        ScoreActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                        ScoreActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // Saved after the intent is started, so the flag becomes "1" even if the user
                    // backs out of the store; this path does not finish the activity.
                    saveSetting("ISRATE", "1");
                }
            });

            dialog.show();

        }
        else{
            finish();
        }

    }
    public List<String> extraNames = new ArrayList<>();
    /**
     * Each known speed-dial item opens its screen and returns true; any other id returns false.
     */
    private void setupFabMenu(){
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == R.id.action_klasemen) {
                    Intent i = new Intent(ScoreActivity.this, TabGroupActivity.class);
                    startActivity(i);
                    return true;
                } else if (id == R.id.action_babak) {
                    Intent i = new Intent(ScoreActivity.this, TabBabakActivity.class);
                    startActivity(i);
                    return true;
                } else if (id == R.id.action_topscore) {
                    Intent i2 = new Intent(ScoreActivity.this, TopScoreActivity.class);
                    // The top-scorer screen always receives id "1".
                    String teamID="1";
                    i2.putExtra("id", teamID);
                    startActivity(i2);
                    return true;
                }

                else if (id == R.id.action_ota) {
                    Intent i = new Intent(ScoreActivity.this, MyOtherAppActivity.class);
                    startActivity(i);
                    return true;
                }
                else if(id == R.id.action_result){
                    Intent i = new Intent(ScoreActivity.this, ResultActivity.class);
                    startActivity(i);
                    return true;
                }

                return false;
            }
        });

        fabSpeedDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * The database is created and opened before anything can touch db, and the views exist before
     * fetchTeams or loadLocalData fill them. When online, the fetch chain starts here; when
     * offline, the toast appears and stored data loads at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        loadRateStatus();

        setContentView(R.layout.activity_main);
        context = this;

        loadTopNativeAd();

        databaseHelper = new DatabaseHelper(context);
        try {
            // An IOException is rethrown as an unchecked Error that onCreate does not catch, so
            // the screen does not continue without the database.
            databaseHelper.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        loadNativeAd();

        try {
            databaseHelper.openDatabase();
            // Stored in the static field shared with updateMatchStatus.
            db = databaseHelper.getWritableDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // The application object holds the app-open ad and the shown flag that the tab screens
        // check.
        app = (MyApplication) getApplication();

        app.loadAppOpenAd();

        todayLabel = findViewById( R.id.tvtoday );
        todayLabel.setText( getResources().getString(R.string.schedule) );

        clubSpinner = findViewById(R.id.spinnerClub);
        // Both must exist before fetchTeams, which calls showLoading and adds to the queue.
        progressDialog = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        fixturesList = findViewById( R.id.list );
        // The span count comes from an integer resource, so it can differ by device configuration.
        gridLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_span_1));

        fixturesList.setLayoutManager(gridLayoutManager);

        myRecyclerView = findViewById(R.id.my_recycler_view);
        myRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        connectivityChecker = new ConnectivityChecker(context);
        fabSpeedDial  = findViewById(R.id.fab_speed_dial);

        // Connectivity is checked once here; a later loss reaches the request error listeners
        // instead.
        if ( connectivityChecker.isConnected() ) {
            fetchTeams();
        }
        else  {
            Toast t = Toast.makeText(getBaseContext(), getResources().getString(R.string.error_timeout), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            loadLocalData();
        }

        setupFabMenu();

        if ( getIntent().getExtras() == null ) {
            ReminderManager.scheduleAlarm(context);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Everything is released inside one try, so an exception in any step skips the steps after it
     * and is discarded. Resetting the app-open flag lets the tab screens show that ad again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            app.setAdShown(false);
            // Answers still on their way are dropped, since they would write to the closed db.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            // Dismisses the dialog if it is still showing, so it does not outlive the window.
            hideLoading();
            if (nativeAd != null) nativeAd.destroy();
            if (topNativeAd != null) topNativeAd.destroy();
            // db is static, so closing it here also affects updateMatchStatus for every caller
            // until a new onCreate reopens it.
            db.close();
            databaseHelper.close();
            databaseHelper.closeDatabase();
        }
        catch ( Exception e )
        {

        }
    }


    /**
     * Only the icon-license item returns true directly; the privacy and other-apps items open
     * their screens and then fall through to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_iconlicense) {
            Intent i = new Intent(this, IconLicenseActivity.class);
            startActivity(i);

            return true;
        }
        else if (id == R.id.action_privacypolicy) {
            openPrivacyPolicy();
        }
        else if (id == R.id.action_otherapp) {
            openOtherApps();
        }

        return super.onOptionsItemSelected(item);
    }


}
