// Stand-in for Facebook's ads SDK (not served here): the interstitial's listener, under the SDK's short names.
package com.facebook.ads;

public interface g extends AdListener {
    void a(Ad ad);

    void b(Ad ad);
}
