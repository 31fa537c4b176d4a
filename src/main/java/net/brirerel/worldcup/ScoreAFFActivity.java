/*
 * Loads a tournament's teams, top scorers and fixtures from a remote endpoint with Volley, and
 * shows the fixtures grouped by day with a team filter. The two requests are chained: onCreate
 * starts loadTeams only when connected, and parseTeams fills teams, standings and top scorers
 * before calling loadFixtures. parseFixtures then fills allMatches, builds the spinner and draws
 * the list. Parsed data is also copied into ReminderManager's static lists, including teamNames,
 * which ResultActivity's spinner reads. One ProgressDialog spans both requests, a speed-dial menu
 * opens related screens, and two native ads load alongside.
 */
package net.brirerel.worldcup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ScoreAdapter;
import app.data.ConnectivityChecker;
import app.data.MatchDay;
import app.data.ReminderManager;

import widget.sections.SectionedAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import model.Fixture;
import model.Standing;
import model.TopScorer;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreAFFActivity extends AppCompatActivity {

    /**
     * One Standing per row of the team response, in response order; parseTeams clears it before
     * refilling.
     */
    public ArrayList<Standing> teams = new ArrayList<Standing>();
    /**
     * What the list shows; parseFixtures replaces it with a copy of allMatches, and filterByClub
     * clears and refills it.
     */
    ArrayList<Fixture> filteredMatches = new ArrayList<>();
	/**
	 * Backs the spinner. parseTeams fills it sorted with the all-clubs label first, then
	 * setupClubSpinner rebuilds it in teams order before the adapter is made.
	 */
	private List<String> clubNames = new ArrayList<>();
    ArrayList<Fixture> allMatches = new ArrayList<>();
    ArrayList<MatchDay> sections = new ArrayList<MatchDay>();
    Context context;
    TextView tvToday;
    ConnectivityChecker networkHelper;
    FabSpeedDial fabSpeedDial;
    private ProgressDialog progressDialog;
    /** One queue for all of this screen's requests; cancelled and stopped in onDestroy. */
    RequestQueue requestQueue;
    private RecyclerView recyclerView, myRecyclerView;
    private RecyclerView.LayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
	
    private String rateStatus = "0";
	private Spinner spinnerClub;
	
	public List<String> allClubNames = new ArrayList<>();

    private static String AD_UNIT_ID = "YOUR_TOP_NATIVE_AD_UNIT_ID";
    /**
     * Kept so onDestroy can destroy both loaded native ads.
     */
    NativeAd nativeAd, topNativeAd;

    /**
     * The isShowing check lets every path call this even when the dialog is already closed, as
     * happens after the teams response is handled.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The loaded ad goes to setNativeAd, which only stores it for onDestroy; a load failure is
     * passed to the base listener and changes nothing else.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(ScoreAFFActivity.this, "YOUR_NATIVE_AD_UNIT_ID");

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });

        builder.forNativeAd(
                // OnNativeAdLoadedListener implementation.
                ScoreAFFActivity.this::setNativeAd);

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Rebuilds clubNames from teams in response order, not in the sorted order parseTeams
     * produced, puts the all-clubs label at index 0, and copies the result into
     * ReminderManager.teamNames. For example, teams B, A give label, B, A. Spinner positions index
     * clubNames directly.
     */
    private void setupClubSpinner() {
        clubNames.clear();
        ReminderManager.teamNames.clear();
        for (Standing team : teams) {
            clubNames.add(team.getTeamName());
        }
        clubNames.add(0, getResources().getString(R.string.allclub));
        ReminderManager.teamNames.addAll(clubNames);

        spinnerClub = findViewById(R.id.spinnerClub);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, clubNames);
        spinnerClub.setAdapter(adapter);

        spinnerClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterByClub(clubNames.get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }
    
    private void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
    
    /**
     * The template becomes visible only once an ad has arrived.
     */
    private static void bindNativeAd(TemplateView templateView, NativeAd nativeAd){
        templateView.setVisibility(View.VISIBLE);
        templateView.setNativeAd(nativeAd);
    }
    
    boolean rated = false;
     
    /**
     * Finishes at once unless the application holds an app-open ad not yet shown; then the ad is
     * shown, and finish runs from its dismissal callback after MyApplication records that it was
     * shown.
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

    /**
     * First step of the load chain. On success the dialog is dismissed and the body goes to
     * parseTeams, which starts loadFixtures; on a network error or timeout the timeout toast
     * appears and the chain stops.
     */
    private void loadTeams() {
        progressDialog.setMessage(getString(R.string.load_data_team));
        showProgress();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10/aff19//api/listdatagrup.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "responses:" + response);
                        dismissProgress();
                        parseTeams(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.error_timeout), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "0");
                // Every literal dot is replaced, so the package net.brirerel.worldcup is sent as
                // net_brirerel_worldcup.
                params.put("skey", getPackageName().replaceAll("\\.", "_"));
                params.put("name", "A");
                return params;
            }
        };

        // One retry with multiplier 1.0: the first attempt waits 6000 ms and the retry 12000 ms
        // before the error listener runs.
        int socketTimeout = 6000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);

    }

    /**
     * Second step of the chain, called only from parseTeams after the team data parsed fully.
     * allMatches is emptied first, so it stays empty if this request fails.
     */
    private void loadFixtures() {
        allMatches.clear();
        progressDialog.setMessage(getString(R.string.load_data_fixtures));
        showProgress();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10/aff19//api/listdatafull.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing runs before dismissal, so the dialog stays up while the spinner
                        // and list are rebuilt.
                        parseFixtures(response);
                        dismissProgress();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();

                        Toast toast = Toast.makeText(getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "0");
                params.put("skey", getPackageName().replaceAll("\\.", "_"));
                return params;
            }
        };

        // Same policy as loadTeams: 6000 ms, then 12000 ms for the single retry.
        int socketTimeout = 6000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);

    }

    /**
     * Rebuilds sections from filteredMatches, oldest day first by string order of the text before
     * the first space of each date-time. Fixtures on days d1, d2, d1 yield two sections: d1 with
     * two fixtures in list order, and d2 with one. With no matching fixtures, the adapter gets an
     * empty section list.
     */
    private void showGroupedFixtures() {
        sections.clear();
        Set<String> dates = new HashSet<>();
        for (Fixture match : filteredMatches) {
            dates.add(match.getDateTime().split(" ")[0]);
        }
        ArrayList<String> uniqueMatchDates = new ArrayList<>();
        uniqueMatchDates.addAll(dates);

        Collections.sort(uniqueMatchDates);

        for (String matchDate : uniqueMatchDates) {
            ArrayList<Fixture> matches = new ArrayList<>();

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
     * A missing key or malformed JSON stops the whole parse and shows the timeout toast. allMatches
     * then keeps only the rows read so far, and neither the spinner nor the list is refreshed.
     */
    private void parseFixtures(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            JSONArray arr = obj.getJSONArray("data");
            // Cleared again here as well as in loadFixtures, so only rows from this response
            // remain.
            allMatches.clear();
            for (int i = 0; i < arr.length(); i++) {
                Fixture fixture = new Fixture();
                JSONObject data = arr.getJSONObject(i);
                fixture.setId(data.getString("ID"));
                fixture.setDateTime(data.getString("DDATE"));

                fixture.setHomeTeam(data.getString("HOME_TEAM"));
                fixture.setAwayTeam(data.getString("AWAY_TEAM"));
                fixture.setHomeScore(data.getString("HT_SCORE"));
                fixture.setAwayScore(data.getString("AT_SCORE"));
                fixture.setGroup(data.getString("GRUP"));

                allMatches.add(fixture);
            }
            // clone gives a separate list holding the same Fixture objects, so filterByClub can
            // clear filteredMatches without emptying allMatches; both ReminderManager lists get
            // their own copies in the same way.
            filteredMatches = (ArrayList<Fixture>) allMatches.clone();

            ReminderManager.fixtures = (ArrayList<Fixture>) allMatches.clone();
            ReminderManager.groupFixtures = (ArrayList<Fixture>) allMatches.clone();

            // Both run only after the whole array parsed; the spinner is built before the list is
            // drawn.
            setupClubSpinner();
            showGroupedFixtures();

        } catch (JSONException e) {
            Log.d("MainActivity", "errorJSONs");
            Toast toast = Toast.makeText(getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

    }
	
	private void parseTeams(String response) {

		try {
			JSONObject obj = new JSONObject(response);
			JSONArray arr = obj.getJSONArray("data");
			// Clearing happens only after the "data" array was found, so a response without it
			// leaves the previous teams and names in place.
			teams.clear();
			clubNames.clear();
			for (int i = 0; i < arr.length(); i++) {
				Standing standing = new Standing();
				JSONObject data = arr.getJSONObject(i);
				standing.setId(data.getString("ID"));
				standing.setTeamName(data.getString("COUNTRY"));
				standing.setCode(data.getString("CODE"));
				standing.setPlayed(data.getString("P"));
				standing.setWon(data.getString("W"));
				standing.setDrawn(data.getString("D"));
				standing.setLost(data.getString("L"));
				standing.setGoalsFor(data.getString("GF"));
				standing.setGoalsAgainst(data.getString("GA"));
				standing.setPoints(data.getString("PTS"));
				standing.setGroup(data.getString("GRUP"));
				
				teams.add(standing);
				clubNames.add(standing.getTeamName());
			}

			// ReminderManager.standings receives the same Standing objects as teams, in response
			// order.
			ReminderManager.standings.clear();
			ReminderManager.standings.addAll(teams);

            // Save top score
            ReminderManager.topScorers.clear();
            // This fixed entry sits at index 0, ahead of every parsed scorer, and is added again
            // after each clear.
            ReminderManager.topScorers.add(new TopScorer("0", "Name", "Goal"));
            // If "datatopscore" is missing this throws, so loadFixtures never runs even though
            // standings were already updated; the timeout toast is shown instead.
            JSONArray arrScore = obj.getJSONArray("datatopscore");
            for (int i = 0; i < arrScore.length(); i++) {
                TopScorer score = new TopScorer();
                JSONObject data = arrScore.getJSONObject(i);
                score.setId(data.getString("ID"));

                score.setName(data.getString("NAME"));
                score.setGoals(data.getString("QTY"));

                ReminderManager.topScorers.add(score);
            }

			// Set filter
            Collections.sort(clubNames);
            // The list was sorted just before, so inserting the label at index 0 keeps it first:
            // teams C, A, B end as label, A, B, C.
            clubNames.add(0, getResources().getString(R.string.allclub));
            ReminderManager.teamNames.clear();
			ReminderManager.teamNames.addAll(clubNames);

			// Fixtures are requested only after teams, top scorers and team names parsed without
			// error.
			loadFixtures();

		} catch (JSONException e) {
			Log.d("MainActivity", "errorJSON");
			Toast toast = Toast.makeText(getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

    /**
     * Guarded by isShowing, so loadFixtures can reuse the same dialog with a new message without a
     * second show.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    
    /**
     * The lambda stores the ad in topNativeAd before binding it, so onDestroy can destroy it.
     */
    private void loadTopNativeAd() {

        TemplateView templateView = findViewById(R.id.ad_templatetop);

        AdLoader.Builder builder = new AdLoader.Builder(this, AD_UNIT_ID);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });

        builder.forNativeAd(
                // OnNativeAdLoadedListener implementation.
                nativeAd ->
                        bindNativeAd(templateView, topNativeAd = nativeAd));

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    private void setupFabMenu() {

        // Each listed entry opens one screen and reports the item as handled; the top-score screen
        // also gets an "id" extra of "1". Any other item returns false.
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.action_klasemen) {
                    startActivity(new Intent(ScoreAFFActivity.this, TabGroupActivity.class));
                    return true;
                }
                if (id == R.id.action_babak) {
                    startActivity(new Intent(ScoreAFFActivity.this, TabBabakActivity.class));
                    return true;
                }
                if (id == R.id.action_topscore) {
                    Intent intent = new Intent(ScoreAFFActivity.this, TopScoreActivity.class);
                    intent.putExtra("id", "1");
                    startActivity(intent);
                    return true;
                }
                if (id == R.id.action_ota) {
                    startActivity(new Intent(ScoreAFFActivity.this, MyOtherAppActivity.class));
                    return true;
                }
                if (id == R.id.action_result) {
                    startActivity(new Intent(ScoreAFFActivity.this, ResultActivity.class));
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
	 * Exact, case-sensitive match on the home or away team, while the all-clubs label copies every
	 * fixture. For team X, fixtures X v Y and Y v X stay and Y v Z is dropped. The list is redrawn
	 * on every call.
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

		showGroupedFixtures();

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        getSupportActionBar().setTitle(R.string.aff_championship);

        tvToday = findViewById(R.id.tvtoday);
        tvToday.setText(getResources().getString(R.string.schedule));
	
        // The spinner is looked up again in setupClubSpinner, and its adapter is set only once
        // fixtures are parsed.
        spinnerClub = findViewById(R.id.spinnerClub);
		progressDialog = new ProgressDialog(this);
        // The queue must exist before loadTeams adds the first request below.
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.list);
        int glSpan = getResources().getInteger(R.integer.grid_span_1);
        gridLayoutManager = new GridLayoutManager(ScoreAFFActivity.this, glSpan);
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
	
        // Without a connection no request is made: the timeout toast appears and the list stays
        // empty, while the menu and ads below are still set up.
        if (networkHelper.isConnected()) {
        
            loadTeams();
            
        } else {
        
            Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.error_timeout), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            
        }

        setupFabMenu();
        loadNativeAd();
        loadTopNativeAd();

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers still on their way are dropped, since this screen is gone.
        dismissProgress();
        // A filter that accepts every request cancels all of them, so Volley delivers neither
        // response nor error to listeners of this screen; stop then halts the queue's dispatchers.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Each ad is null if it never loaded; a loaded one is destroyed to release its resources.
        if (nativeAd != null) nativeAd.destroy();
        if (topNativeAd != null) topNativeAd.destroy();
    }
}
