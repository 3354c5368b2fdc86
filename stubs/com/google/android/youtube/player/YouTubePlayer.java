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
    public boolean showFullscreenButton;
    public String videoId;
    public boolean playing;

    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.playerStyle = playerStyle;
    }

    public void setShowFullscreenButton(boolean show) {
        this.showFullscreenButton = show;
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public void play() {
        playing = true;
    }
}
