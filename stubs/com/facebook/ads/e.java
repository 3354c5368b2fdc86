// Stand-in for Facebook's ads SDK (not served here): the interstitial, under its short name; it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class e implements Ad {

    public e(Context context, String placementId) {
    }

    // set the listener
    public void a(g listener) {
    }

    // load
    public void a() {
    }

    // destroy
    public void b() {
    }

    // is an ad loaded: never
    public boolean c() {
        return false;
    }

    // show
    public void d() {
    }
}
