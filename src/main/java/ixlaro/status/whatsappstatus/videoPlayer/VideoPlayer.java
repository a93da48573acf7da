package ixlaro.status.whatsappstatus.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ixlaro.status.whatsappstatus.R;

/**
 * A view that plays one URL through the shared MediaPlayer, inside a list row or over the whole
 * screen. Only one player plays at a time; starting another stops the first.
 */
public class VideoPlayer extends FrameLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;

    // 0 normal, 1 list row, 2 fullscreen
    public int currentScreen = 0;
    /**
     * Starts with a null URL so dataSource is never null before setUp binds one.
     */
    public DataSource dataSource = new DataSource(null);
    int currentState = STATE_NORMAL;

    private FrameLayout surfaceContainer;
    /**
     * Where this view sat before fullscreen; set by enterFullscreen and cleared by
     * leaveFullscreen.
     */
    private ViewGroup oldParent;
    private int oldIndex;
    private ViewGroup.LayoutParams oldLayoutParams;
    private int oldScreen;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.video_layout_std, this);
        surfaceContainer = findViewById(R.id.player_surface_container);
    }

    /** Leaves fullscreen and returns true when the current player is fullscreen, else false. */
    public static boolean backPress() {
        VideoPlayer videoPlayer = VideoManager.getCurrentVideoPlayer();
        if (videoPlayer == null || videoPlayer.currentScreen != 2) {
            return false;
        }
        videoPlayer.leaveFullscreen();
        return true;
    }

    /** Stops and releases playback; the player goes back to its thumbnail and out of fullscreen. */
    public static void releaseAllVideos() {
        // The shared MediaPlayer is released first; the old owner is then reset even if it was
        // fullscreen.
        MediaManager.release();
        VideoPlayer videoPlayer = VideoManager.getCurrentVideoPlayer();
        // Cleared before leaveFullscreen runs, so getCurrentVideoPlayer already returns null
        // during it.
        VideoManager.setCurrentVideoPlayer(null);
        if (videoPlayer != null) {
            videoPlayer.leaveFullscreen();
            // Dropping the TextureView brings the thumbnail area back; each start makes a new one.
            videoPlayer.surfaceContainer.removeAllViews();
            videoPlayer.setState(STATE_NORMAL);
        }
    }

    /** Starts this player, pauses or resumes it; a tap while it loads cancels the loading. */
    void onStartClick() {
        // Any player that does not own the MediaPlayer starts, whatever its own state says.
        if (this != VideoManager.getCurrentVideoPlayer()) {
            startVideo();
        } else if (currentState == STATE_PREPARING) {
            // Cancelling a load is a full release, the same as a stop.
            releaseAllVideos();
        } else if (currentState == STATE_PLAYING) {
            MediaManager.mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_PAUSED) {
            MediaManager.mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    private void startVideo() {
        // Stops whichever player owned playback, so at most one player plays.
        releaseAllVideos();
        // Claimed before prepare, so a tap while loading sees this player as the owner in
        // PREPARING.
        VideoManager.setCurrentVideoPlayer(this);
        // The video shows once the TextureView has a surface; playback does not wait for it.
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                MediaManager.setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                MediaManager.setSurface(null);
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
        });
        // Clears any TextureView left from an earlier start.
        surfaceContainer.removeAllViews();
        surfaceContainer.addView(textureView);
        setState(STATE_PREPARING);
        // When prepare returns false, the player goes straight back to its thumbnail.
        if (!MediaManager.prepare(dataSource.url)) {
            releaseAllVideos();
        }
    }

    /**
     * The state becomes PLAYING only here, not in startVideo.
     */
    void onPrepared() {
        MediaManager.mediaPlayer.start();
        setState(STATE_PLAYING);
    }

    /** Moves this view onto the activity's content view; a player not playing starts first. */
    void enterFullscreen() {
        // startVideo may fail and release, so ownership is checked again below.
        if (this != VideoManager.getCurrentVideoPlayer()) {
            startVideo();
        }
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up or the chain ends.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Gives up when the start failed, it is already fullscreen, there is no Activity, or the
        // view is detached.
        if (this != VideoManager.getCurrentVideoPlayer() || currentScreen == 2
                || !(context instanceof Activity) || getParent() == null) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        oldParent = (ViewGroup) getParent();
        // Index and params let leaveFullscreen put the view back into the same slot.
        oldIndex = oldParent.indexOfChild(this);
        oldLayoutParams = getLayoutParams();
        // Keeps the screen mode, e.g. 1 for a list row, to restore on leaving.
        oldScreen = currentScreen;
        oldParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentScreen = 2;
    }

    /** Puts this view back where it was before enterFullscreen. */
    void leaveFullscreen() {
        // Not fullscreen means nothing was saved to restore.
        if (currentScreen != 2) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // Clamped because the old parent may have fewer children now; e.g. index 5 with 3 children
        // lands at 3, the end.
        oldParent.addView(this, Math.min(oldIndex, oldParent.getChildCount()), oldLayoutParams);
        currentScreen = oldScreen;
        // Cleared so the old parent and params are not held after the move back.
        oldParent = null;
        oldLayoutParams = null;
    }

    /** Sets the playing state; the standard player also shows it. */
    void setState(int state) {
        currentState = state;
    }
}
