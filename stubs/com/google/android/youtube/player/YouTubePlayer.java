// Stand-in for the YouTube player API (not served here): it plays nothing, and keeps the style, video id and
// state it is given, so a run can read them.
package com.google.android.youtube.player;

public class YouTubePlayer {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    public enum PlayerStyle {
        MINIMAL
    }

    public PlayerStyle playerStyle;
    public boolean option;
    public String videoId;
    public boolean playing;

    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.playerStyle = playerStyle;
    }

    public void a(boolean option) {
        this.option = option;
    }

    // the video to play
    public void a(String videoId) {
        this.videoId = videoId;
    }

    // play
    public void a() {
        playing = true;
    }
}
