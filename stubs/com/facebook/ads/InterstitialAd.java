// Stand-in for Facebook's ads SDK (not served here): the interstitial; it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }

    // never loaded
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
