// Stand-in for the Google Mobile Ads SDK, which no registry here serves: loads hand back a blank ad at once.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** A blank ad holds nothing to release. */
    public void destroy() {
    }
}
