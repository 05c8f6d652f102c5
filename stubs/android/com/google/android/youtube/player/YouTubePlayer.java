/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which needs the
 * YouTube app on a device and no registry serves. Only the members the app calls exist.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle playerStyle);

    void cueVideo(String videoId);

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    /** Whatever initialized the player: a YouTubePlayerView here. */
    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
