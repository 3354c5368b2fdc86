// Stand-in for Facebook's ads SDK (not served here): a banner's listener, under the SDK's short names.
package com.facebook.ads;

public interface AdListener {
    void c(Ad ad);

    void onError(Ad ad, AdError error);

    void d(Ad ad);

    void e(Ad ad);
}
