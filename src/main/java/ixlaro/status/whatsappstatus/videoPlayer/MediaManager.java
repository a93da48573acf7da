package ixlaro.status.whatsappstatus.videoPlayer;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Holds the one MediaPlayer that every player shares, the URL given to it and the surface it
 * draws on. The surface is optional: playback works without one.
 */
public class MediaManager {

    // null when nothing plays; players call start() and pause() on it directly
    static MediaPlayer mediaPlayer;
    private static String currentUrl;
    private static Surface surface;

    /** The URL loading or playing now, or null when nothing does. */
    public static String getCurrentUrl() {
        return currentUrl;
    }

    /** Releases earlier playback and prepares url; false (all released) when it is refused. */
    static boolean prepare(String url) {
        // Releasing first keeps a single MediaPlayer alive and clears currentUrl until the new URL
        // is accepted.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The callback goes to whichever player is current when preparation ends, which
                // may not be the one that asked.
                VideoPlayer videoPlayer = VideoManager.getCurrentVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.onPrepared();
                }
            }
        });
        // Without an error listener a playback error also ends here.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion releases all players, which also clears currentUrl.
                VideoPlayer.releaseAllVideos();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            return false;
        }
        // This is set only once prepareAsync is accepted, so a refused URL leaves currentUrl null.
        currentUrl = url;
        return true;
    }

    /** Called by the playing player's TextureView when its surface comes and goes. */
    static void setSurface(Surface newSurface) {
        // The old surface is released only after the player has moved to the new one, so the
        // player never draws on a released surface.
        Surface oldSurface = surface;
        surface = newSurface;
        if (mediaPlayer != null) {
            // A null surface detaches the player from any view.
            mediaPlayer.setSurface(newSurface);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentUrl = null;
    }
}
