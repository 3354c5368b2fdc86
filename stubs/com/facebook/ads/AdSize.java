// Stand-in for Facebook's ads SDK (not served here): the banner size the code names.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
