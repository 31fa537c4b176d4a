/*
 * Loads one league's data from a remote API and shows it in tabs. The league and title come from
 * the intent extras, with "epl" when there are none. For "champions" only fixtures are requested;
 * otherwise teams come first, and parseTeams fills the standings, top scorers and sorted club
 * names in DataHolder's static lists before it starts the fixture request. A successful fixture
 * response fills the fixture lists and only then builds the pager, so the tab fragments are
 * created after the shared data is in place. A progress dialog covers each request, and the
 * request queue is cancelled and stopped in onDestroy.
 */
package net.brirerel.worldcup.liga;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.data.GroupFragment;
import app.data.MatchDay;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import fragment.DataHolder;
import fragment.ScheduleFragment;
import fragment.StandingFragment;
import fragment.TopScorerFragment;

import model.Fixture;
import model.Standing;
import model.TopScorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brirerel.worldcup.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadwalActivity extends AppCompatActivity {
    /**
     * Static and replaced by a fresh copy of fixtures after each complete fixture parse, so it
     * keeps the last league loaded even after this screen closes.
     */
    public static ArrayList<Fixture> cachedFixtures = new ArrayList<>();
    public static int defaultCount = 9;
    private ProgressDialog progressDialog;
    /** One queue for all of this screen's requests; cancelled and stopped in onDestroy. */
    RequestQueue requestQueue;
    private String title,groupId = "0";
    public ArrayList<Standing> teams = new ArrayList<>();
    Context context;
    public static List<String> teamNames = new ArrayList<>();
    /**
     * parseTeams refills this list: it is cleared, gets one name per team, is sorted, and then
     * gets the allclub label at index 0.
     */
    public static List<String> clubNames = new ArrayList<>();
    private String league="epl";
    public ArrayList<Fixture> fixtures = new ArrayList<>();
    ArrayList <MatchDay> standings = new ArrayList<>();
    boolean loading = false;

    /**
     * Both progress helpers check isShowing first, so calling either one twice in a row has no
     * extra effect.
     */
    private void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Called only from the fixture success path, so the tabs appear only after a fixture response
     * has arrived.
     */
    private void setupViews() {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(this.title);
        ViewPager viewPager = findViewById(R.id.container);
        setupPager(viewPager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        FloatingActionButton floatingActionButton = findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        // The button gets a listener but is hidden right after, so it never shows on this screen.
        floatingActionButton.setVisibility(View.GONE);
    }

    /**
     * Posts to the group-list endpoint. On success the body goes to parseTeams, which chains the
     * fixture request. On error a centred timeout toast is shown, the chain stops and no tabs are
     * built.
     */
    private void fetchTeams() {
        progressDialog.setMessage(getString(R.string.load_data_team));
        showProgress();
        // A POST: the values from getParams are sent as form fields.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.1/liga//api/listdatagrup.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                hideProgress();
                parseTeams(s);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                Toast toast = Toast.makeText(JadwalActivity.this.getBaseContext(), JadwalActivity.this.getResources().getString(R.string.error_timeout), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("liga", league);
                params.put("id", "0");
                // The regex "\\." matches a literal dot, so a package name such as "a.b.c" is sent
                // as "a_b_c".
                params.put("skey", getPackageName().replaceAll("\\.", "_"));
                params.put("name", "A");
                return params;
            }
        };
        // 6000 ms first timeout, one retry, backoff multiplier 1.0: Volley adds timeout ×
        // multiplier on retry, so the second attempt waits 12000 ms before the error listener
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts to the fixture endpoint with the same league, id and skey fields as the team request,
     * but without "name".
     */
    private void fetchFixtures() {
        progressDialog.setMessage(getString(R.string.load_data_fixtures));
        showProgress();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.1/liga//api/listdata.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // Parsing runs before setupViews so the fragments find DataHolder.fixtures already
                // filled. A parse error is only logged, and the pager is still built from whatever
                // the lists held before.
                parseFixtures(s);
                hideProgress();
                setupViews();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                Toast toast = Toast.makeText(JadwalActivity.this.getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("liga", league);
                params.put("id", "0");
                params.put("skey", getPackageName().replaceAll("\\.", "_"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Maps each element of the "data" array to a Fixture and copies every field as a string.
     */
    private void parseFixtures(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            JSONArray jsonArray = jObject.getJSONArray("data");
            // The list is cleared only after "data" is found, so a body without that array leaves
            // the earlier fixtures in place.
            fixtures.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                Fixture fixture = new Fixture();
                JSONObject jObj = jsonArray.getJSONObject(i);

                fixture.setId(jObj.getString("ID"));
                fixture.setDateTime(jObj.getString("DDATE"));
                fixture.setHomeTeam(jObj.getString("HOME_TEAM"));
                fixture.setAwayTeam(jObj.getString("AWAY_TEAM"));
                fixture.setHomeScore(jObj.getString("HT_SCORE"));
                fixture.setAwayScore(jObj.getString("AT_SCORE"));

                fixtures.add(fixture);
            }
            // The copies are made after the loop, so a JSON error partway through leaves a partial
            // fixtures list but does not change the published lists. ArrayList.clone copies the
            // list and not the Fixture objects, so the lists share the same entries.
            cachedFixtures = (ArrayList<Fixture>) fixtures.clone();

            DataHolder.fixtures = (ArrayList<Fixture>) fixtures.clone();
        } catch (JSONException e) {
            Log.d("MainActivity", "errorJSONs"
            );
        }


    }
    /**
     * Fills teams and club names from "data" and top scorers from "datatopscore", publishes them
     * to DataHolder, and then requests fixtures.
     */
    private void parseTeams(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            JSONArray jsonArray = jObject.getJSONArray("data");


            teams.clear();
            clubNames.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                Standing team = new Standing();
                JSONObject jObj = jsonArray.getJSONObject(i);

                team.setId(jObj.getString("ID"));
                team.setTeamName(jObj.getString("TEAM_NAME"));
                team.setCode(jObj.getString("CODE"));
                team.setPlayed(jObj.getString("P"));
                team.setWon(jObj.getString("W"));
                team.setDrawn(jObj.getString("D"));
                team.setLost(jObj.getString("L"));
                team.setGoalsFor(jObj.getString("GF"));
                team.setGoalsAgainst(jObj.getString("GA"));
                team.setPoints(jObj.getString("POINT"));

                teams.add(team);
                clubNames.add(team.getTeamName());
            }


            DataHolder.teams.clear();
            // The header row from GroupFragment.createHeaderRow goes first, so index 0 is the
            // header and the teams follow in response order.
            DataHolder.teams.add(GroupFragment.createHeaderRow(this));
            DataHolder.teams.addAll(teams);



            DataHolder.topScorers.clear();
            // A header entry ("0","Name","Goal") takes index 0. Each "datatopscore" item then adds
            // one entry, with its QTY as the goal count.
            DataHolder.topScorers.add(new TopScorer("0","Name","Goal"));
            // If this array is missing, the exception comes after DataHolder.teams has already
            // been replaced, so clubNames stays unsorted, DataHolder.clubNames keeps its old names
            // and no fixtures are requested.
            JSONArray jsonTopScorer = jObject.getJSONArray("datatopscore");
            for (int i = 0; i < jsonTopScorer.length(); i++) {
                TopScorer topScore = new TopScorer();
                JSONObject jObj = jsonTopScorer.getJSONObject(i);

                topScore.setId(jObj.getString("ID"));
                topScore.setName(jObj.getString("NAME"));
                topScore.setGoals(jObj.getString("QTY"));

                DataHolder.topScorers.add(topScore);

            }



            // Sorting comes before inserting the label, so the label stays first: ["Beta","Alpha"]
            // becomes ["Alpha","Beta"] and then [allclub label,"Alpha","Beta"]. String order is
            // case-sensitive, so uppercase names sort before lowercase ones.
            Collections.sort(clubNames);
            clubNames.add(0, getResources().getString(R.string.allclub));

            DataHolder.clubNames.clear();
            DataHolder.clubNames.addAll(clubNames);


            // Fixtures are requested only after teams parse; any JSON error above leaves the tabs
            // unbuilt and shows the timeout toast.
            fetchFixtures();
        } catch (JSONException e) {
            Log.d("MainActivity", "errorJSON");
            Toast toast = Toast.makeText(getBaseContext(), R.string.error_timeout, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Tab order is fixed: schedule at index 0, then standing at 1 and top scorer at 2 when they
     * are added.
     */
    private void setupPager(ViewPager viewPager) {
        Adapter tabPagerAdapter = new Adapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new ScheduleFragment(), getString(R.string.schedule));
        // The champions league only gets the schedule tab
        if (!league.equals("champions")) {
            tabPagerAdapter.addFragment(new StandingFragment(), getString(R.string.standing));
            tabPagerAdapter.addFragment(new TopScorerFragment(), getString(R.string.top_scorer));
        }
        // Each call makes a new adapter with new fragment instances, so a repeated fixture
        // response rebuilds every tab.
        viewPager.setAdapter(tabPagerAdapter);
    }

    private void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_jadwal);
        context = this;
        // The dialog and the queue are created before any fetch starts, because showProgress and
        // requestQueue.add both rely on them.
        progressDialog = new ProgressDialog(this.context);
        requestQueue = Volley.newRequestQueue(this);
        Bundle extras = getIntent().getExtras();
        // With no extras the title stays null, so the toolbar gets no title text from this screen.
        if (extras == null) {
            league = "epl";
        } else {
            league = extras.getString("liga");
            title = extras.getString("title");
        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The champions league has only the schedule tab, so the team request is skipped and its
        // club filter keeps no names from an earlier league.
        if (league.equals("champions")) {
            DataHolder.clubNames.clear();
            fetchFixtures();
        } else {
            fetchTeams();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers still on their way are dropped, since this screen is gone.
        hideProgress();
        // The predicate accepts every request, so all pending team and fixture requests are
        // cancelled, and stop then halts the queue's dispatch threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists. addFragment always appends to
     * both together, so index i of each list belongs to the same tab, and getCount uses the
     * fragment list.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public int getCount() {
            return this.fragments.size();
        }

        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
