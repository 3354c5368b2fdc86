// Stand-in for Google's ads SDK (not served here): the banner size the code names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
