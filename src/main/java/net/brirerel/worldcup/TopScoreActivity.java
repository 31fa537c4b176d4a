/*
 * Shows one of two top-five player lists in a vertical RecyclerView, chosen by the "id" string
 * extra. "1" shows ReminderManager.topScorers under the goal-scorer title, and any other value
 * shows ReminderManager.topScorerCache under "Top 5 Assist", both through TopScorersAdapter. A
 * banner ad loads on create. Leaving by the back key or by the up arrow goes through finishWithAd,
 * which may show the application's app-open ad before finishing.
 */
package net.brirerel.worldcup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TopScorersAdapter;

import app.data.ReminderManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import model.TopScorer;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class TopScoreActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private String scoreType = "";
    private TextView titleView;
    public static List<TopScorer> topScorers = new ArrayList<>();
    public ArrayList<TopScorer> scorers = new ArrayList<>();
    private ProgressDialog progressDialog;
    public List<String> teamNames = new ArrayList<>();
    private TopScorersAdapter adapter;
    private Context context;

    // Shows the full screen ad once before leaving, otherwise finishes right away
    private void finishWithAd() {
        // The ad and its shown flag live on the application object, so the show-once rule holds
        // across every activity that reads them, not just this one.
        final MyApplication app = ((MyApplication) getApplication());
        AppOpenAd ad = app.getAppOpenAd();
        // The flag is set only in the dismissal callback, so the activity finishes only after the
        // user closes the ad.
        if (ad != null && !app.getAdShown()) {
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The flag is set before finish, so every later exit from any screen that
                    // checks it skips the ad and finishes at once.
                    app.setAdShown(true);
                    finish();
                }
            });
            ad.show(TopScoreActivity.this);
        } else
            finish();
    }

    private void loadBanner() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_score);
        progressDialog = new ProgressDialog(this);
        context = this;
        titleView = findViewById(R.id.tv_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.aff_championship));
        recyclerView = findViewById(R.id.top_recycler_view);
        // The list's size does not change with the adapter's contents, so RecyclerView can skip
        // relayout of its own bounds when items change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        loadBanner();
        Intent intent = getIntent();
        // Without an "id" extra no adapter is built, and the null adapter leaves the list empty
        // while the title keeps its layout text.
        if (intent.hasExtra("id")) {
            scoreType = (intent.getStringExtra("id"));
            if (scoreType.equals("1")) {
                titleView.setText(getResources().getString(R.string.top_5_goal_scorer));
                adapter = new TopScorersAdapter(ReminderManager.topScorers, context);
            } else {
                titleView.setText("Top 5 Assist");
                adapter = new TopScorersAdapter(ReminderManager.topScorerCache, context);
            }
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; it takes the same ad path as the
        // back key, and returning true marks the item handled.
        if (id == android.R.id.home) {
            finishWithAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
