package ixlaro.status.whatsappstatus.videoPlayer;

/** Remembers the player that owns the shared MediaPlayer now, or null when nothing plays. */
public class VideoManager {

    private static VideoPlayer currentJzvd;

    public static VideoPlayer getCurrentJzvd() {
        return currentJzvd;
    }

    static void setCurrentJzvd(VideoPlayer videoPlayer) {
        currentJzvd = videoPlayer;
    }
}
