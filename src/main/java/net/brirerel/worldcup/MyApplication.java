package net.brirerel.worldcup;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds the app-open ad shown when a sub-screen is left, and whether it was shown in this run.
 */
public class MyApplication extends Application {
    private AppOpenAd appOpenAd;
    private boolean adShown = false;

    public void loadAppOpenAd() {
        AppOpenAd.load(this, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    public AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    public boolean getAdShown() {
        return adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }
}
