// Stand-in for Facebook's ads SDK (not served here): an ad's error.
package com.facebook.ads;

public class AdError {
}
