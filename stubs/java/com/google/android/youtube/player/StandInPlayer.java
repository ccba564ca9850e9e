// Stand-in for the YouTube player (a video player that can't be had here): plays nothing, but
// records the developer key, the loaded video id, the fullscreen flags and state, and calls the
// fullscreen listener when fullscreen changes.
package com.google.android.youtube.player;

public class StandInPlayer implements YouTubePlayer {

    private final String developerKey;
    private String videoId;
    private int fullscreenFlags;
    private boolean fullscreen;
    private boolean playing;
    private OnFullscreenListener fullscreenListener;

    StandInPlayer(String developerKey) {
        this.developerKey = developerKey;
    }

    /** Initializes a player for the provider and reports it to the listener, as the service does. */
    static void initialize(Provider provider, String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(provider, new StandInPlayer(developerKey), false);
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        fullscreenFlags |= flag;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
    }
}
