/*
 * Shows match results read from a local SQLite database, grouped into one section per day, with a
 * spinner that narrows the list to one team. onCreate creates and opens the database, then
 * loadResults queries fixtures using today's date at midnight, builds MatchDay sections oldest day
 * first and installs the spinner. A spinner selection runs filterByClub, which redraws through
 * showFilteredResults with the newest day first. The spinner's team names come from the shared
 * ReminderManager.teamNames list. Back and Up both leave through exitWithAd.
 */
package net.brirerel.worldcup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ScoreAdapter;
import app.data.ConnectivityChecker;
import app.data.DatabaseHelper;
import app.data.MatchDay;
import app.data.MatchDayAdapter;
import app.data.ReminderManager;

import widget.sections.SectionedAdapter;

import model.Fixture;
import model.Standing;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ResultActivity extends AppCompatActivity {

    public ArrayList<Standing> groups = new ArrayList<Standing>();
    SQLiteDatabase database;
    /**
     * allMatches holds every fixture from the query; filteredMatches is cleared and refilled from
     * allMatches by filterByClub, so it is always a subset of it.
     */
    ArrayList<Fixture> allMatches = new ArrayList<>(), filteredMatches = new ArrayList<>(), matches = new ArrayList<>();
    ArrayList<MatchDay> sections = new ArrayList<MatchDay>();
    DatabaseHelper dbHelper;
    Context context;
    TextView tvToday;
    ConnectivityChecker networkHelper;
    FabSpeedDial fabSpeedDial;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView, myRecyclerView;
    private RecyclerView.LayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
	
    private String rateStatus = "0";
	private Spinner spinnerClub;


    /**
     * Reads the "ISRATE" flag from this activity's private preferences, or "0" when it was never
     * stored.
     */
    private void loadRatePreference() {
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        rateStatus = settings.getString("ISRATE", "0");
    }

    /**
     * The listener looks the selected position up in the same ReminderManager.teamNames list the
     * adapter shows, so position and name agree while that list is unchanged.
     */
    private void setupClubSpinner() {
        spinnerClub = findViewById(R.id.spinnerClub);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ReminderManager.teamNames);
        spinnerClub.setAdapter(adapter);

        spinnerClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterByClub(ReminderManager.teamNames.get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }
    
    boolean shown = false;
    /**
     * Finishes at once unless the application holds an app-open ad that was not yet shown; in that
     * case the ad is shown, and finish runs from its dismissal callback after the flag on
     * MyApplication is set, so later exits skip the ad.
     */
    private void exitWithAd(){
        final MyApplication myApplication = (MyApplication)getApplication();
        AppOpenAd mAd = myApplication.getAppOpenAd();
        if (mAd != null && !myApplication.getAdShown()){
            mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    myApplication.setAdShown(true);
                    finish();
                }
            });
            mAd.show(this);
        }else {
            finish();
        }
    }
    
    @Override
    public void onBackPressed(){
        exitWithAd();
    }

    private void loadResults() {
		
		Date tanggal = new Date();
        // The query time is today's date with the clock at midnight: for a formatted date D, df is
        // "D 00:00:00".
        String df = ReminderManager.dateFormat.format(tanggal) + " 00:00:00";
        allMatches = dbHelper.getFixtures(database, "", df);
		
        // The day key is the text before the first space of each date-time; the set keeps one key
        // per day however many fixtures share it.
        Set<String> dates = new HashSet<>();
        for (Fixture match : allMatches) {
            dates.add(match.getDateTime().split(" ")[0]);
        }
        ArrayList<String> uniqueMatchDates = new ArrayList<>();
        uniqueMatchDates.addAll(dates);

        // Days are ordered by plain string comparison, oldest first here, unlike the newest-first
        // order in showFilteredResults.
        Collections.sort(uniqueMatchDates);

        // Each day rescans all fixtures, so fixtures on days d1, d2, d1 yield two sections: d1
        // with two fixtures in query order, and d2 with one.
        for (String matchDate : uniqueMatchDates) {
            ArrayList<Fixture> matches = new ArrayList<>();

            for (Fixture fixture : allMatches) {
                if (matchDate.equals(fixture.getDateTime().split(" ")[0])) {
                    matches.add(fixture);
                }
            }
            sections.add(new MatchDay(matchDate, matches));
        }

        SectionedAdapter<MatchDayAdapter.TitleHolder> fixturesAdapter = new MatchDayAdapter(sections);
        int glSpan = getResources().getInteger(R.integer.grid_span_1);
        // A new grid manager replaces the one from onCreate; showFilteredResults later reuses this
        // one for its ScoreAdapter.
        gridLayoutManager = new GridLayoutManager(ResultActivity.this, glSpan);
        recyclerView.setLayoutManager(gridLayoutManager);
        fixturesAdapter.applyToGridLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(fixturesAdapter);

        // The spinner is set up only after allMatches is filled, so any selection filters the
        // fixtures already loaded.
        setupClubSpinner();

    }
    
    
    /**
     * Rebuilds sections from filteredMatches with the newest day first: the ascending sort
     * followed by reverse turns days d1 < d2 into d2, d1.
     */
    private void showFilteredResults() {
        sections.clear();
        Set<String> dates = new HashSet<String>();
        for (Fixture match : filteredMatches) {
            dates.add(match.getDateTime().split(" ")[0]);
        }
        ArrayList<String> uniqueMatchDates = new ArrayList<String>();
        uniqueMatchDates.addAll(dates);

        Collections.sort(uniqueMatchDates);
        Collections.reverse(uniqueMatchDates);

        for (String matchDate : uniqueMatchDates) {
            ArrayList<Fixture> matches = new ArrayList<Fixture>();

            for (Fixture fixture : filteredMatches) {
                if (matchDate.equals(fixture.getDateTime().split(" ")[0])) {
                    matches.add(fixture);
                }
            }
            sections.add(new MatchDay(matchDate, matches));
        }

        SectionedAdapter<ScoreAdapter.ScoreViewHolder> fixturesAdapter = new ScoreAdapter(sections, context);
        fixturesAdapter.applyToGridLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(fixturesAdapter);
    }


    /**
     * Team matching is exact and case-sensitive on either side: for team X, fixtures X v Y and Y v
     * X stay and Y v Z is dropped. The localized all-clubs label copies every fixture instead.
     */
    public void filterByClub(String team) {
        filteredMatches.clear();

        String allString = getResources().getString(R.string.allclub);
        if (team.equals(allString)) {
            filteredMatches.addAll(allMatches);
        } else {
            for (Fixture fixture : allMatches) {
                if (fixture.getHomeTeam().equals(team) || fixture.getAwayTeam().equals(team)) {
                    filteredMatches.add(fixture);
                }
            }
        }

        showFilteredResults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRatePreference();
        context = this;
        setContentView(R.layout.activity_main);

        dbHelper = new DatabaseHelper(context);

        // The database must be created before it is opened; an IOException becomes an Error, so
        // startup cannot continue without it.
        try {
            dbHelper.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            dbHelper.openDatabase();
            // database must be set before loadResults, which queries through it.
            database = dbHelper.getWritableDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        tvToday = findViewById(R.id.tvtoday);
        tvToday.setText(getResources().getString(R.string.matchresult));
        progressDialog = new ProgressDialog(this);
        recyclerView = findViewById(R.id.list);
        int glSpan = getResources().getInteger(R.integer.grid_span_1);
        gridLayoutManager = new GridLayoutManager(ResultActivity.this, glSpan);
        recyclerView.setLayoutManager(gridLayoutManager);


        myRecyclerView = findViewById(R.id.my_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        myRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(this);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        networkHelper = new ConnectivityChecker(context);
        fabSpeedDial = findViewById(R.id.fab_speed_dial);
        fabSpeedDial.setVisibility(View.GONE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    
        loadResults();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab_group, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database handle and the helper; any exception here is swallowed so
        // destruction always completes.
        try{
            database.close();
            dbHelper.close();
            dbHelper.closeDatabase();
        }
        catch(Exception e){}
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home and leaves the same way as
        // the back button.
        if (item.getItemId() == android.R.id.home) {
            exitWithAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


	
}
