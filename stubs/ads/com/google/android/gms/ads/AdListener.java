// Stand-in for the Google Mobile Ads SDK, which no registry here serves: loads hand back a blank ad at once.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
