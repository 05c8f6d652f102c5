/*
 * Stand-in for the YouTube Android Player API's player view. There is no video to play here:
 * initialize always succeeds with a player that keeps its style and the cued video, and the view
 * shows which video is cued.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private YouTubePlayer.PlayerStyle playerStyle;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The developer key is ignored, and the listener is called before initialize returns; the
     * YouTube API reports back later.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void setPlayerStyle(PlayerStyle style) {
                playerStyle = style;
            }

            @Override
            public void cueVideo(String videoId) {
                setText("Video " + videoId + " cued (" + playerStyle + " player)");
            }
        }, false);
    }
}
