// Stand-in for the YouTube player API (not served here): why a player failed to start; this stand-in never fails.
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
