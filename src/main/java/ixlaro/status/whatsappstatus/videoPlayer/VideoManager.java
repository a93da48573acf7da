package ixlaro.status.whatsappstatus.videoPlayer;

/** Remembers the player that owns the shared MediaPlayer now, or null when nothing plays. */
public class VideoManager {

    private static VideoPlayer currentVideoPlayer;

    public static VideoPlayer getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    /**
     * Package-private, so only players change the owner; null means nothing holds the MediaPlayer.
     */
    static void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        currentVideoPlayer = videoPlayer;
    }
}
