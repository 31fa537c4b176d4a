/*
 * Shows ReminderManager.knockoutStages as swipeable tabs through MatchPagerAdapter, using the same
 * layout and menu as the group screen. Both Back and the toolbar Up arrow go through finishWithAd,
 * which may show the application's app-open ad before closing.
 */
package net.brirerel.worldcup;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.tabs.TabLayout;

import app.adapter.MatchPagerAdapter;

import app.data.ReminderManager;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class TabBabakActivity extends AppCompatActivity {

    private MatchPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * The pager reads the static list when it is created, so it shows whatever ReminderManager
     * holds when the screen opens.
     */
    private void setupPager() {
        pagerAdapter = new MatchPagerAdapter(getSupportFragmentManager(), ReminderManager.knockoutStages);
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows the app-open ad only when one is loaded and the application-wide flag says none has
     * been shown. When the ad is dismissed, the flag is set and the activity finishes; otherwise
     * it finishes at once. ScoreActivity.onDestroy clears the flag again.
     */
    private void finishWithAd(){
        final MyApplication app = (MyApplication) getApplication();

        final AppOpenAd appOpenAd = app.getAppOpenAd();

        if (appOpenAd != null && !app.getAdShown()) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    app.setAdShown(true);
                    TabBabakActivity.this.finish();
                }
            });
            appOpenAd.show(this);

        } else {
            TabBabakActivity.this.finish();

        }
    }
    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_group);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow is handled in onOptionsItemSelected through android.R.id.home, so it also
        // passes through finishWithAd.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tab_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifyableIfStatement
        if (id == android.R.id.home) {
            finishWithAd();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
