/*
 * Adds the visible controls to VideoPlayer. The start button forwards to onStartClick, and the
 * full button picks enterFullscreen or leaveFullscreen from currentScreen. The setState override
 * copies each state change into the thumbnail's visibility and the button's text. setUp binds a
 * URL and title, and it stops shared playback when the current player is bound to a different URL.
 */
package ixlaro.status.whatsappstatus.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ixlaro.status.whatsappstatus.R;

/**
 * The standard player: a thumbnail until playback starts, a Play / Pause button, the title and a
 * Full button that toggles fullscreen.
 */
public class VideoPlayerStd extends VideoPlayer {

    public ImageView thumbImageView;
    private Button startButton;
    private TextView titleTextView;
    private Button fullscreenButton;

    public VideoPlayerStd(Context context) {
        this(context, null);
    }

    public VideoPlayerStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = findViewById(R.id.player_thumb);
        startButton = findViewById(R.id.player_start);
        titleTextView = findViewById(R.id.player_title);
        fullscreenButton = findViewById(R.id.player_fullscreen);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentScreen == 2) {
                    leaveFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });
        // Runs after the listeners are set so a new view starts consistent: thumbnail visible and
        // the button reading Play.
        setState(STATE_NORMAL);
    }

    /** Binds URL and title (screen 1: list row); the playing player bound to another URL stops. */
    public void setUp(String url, String title, int screen) {
        // Rebinding the same URL keeps playback going. A different URL on the current player
        // releases it, so the old video does not go on playing under the new title.
        if (this == VideoManager.getCurrentVideoPlayer() && !dataSource.containsTheUrl(url)) {
            releaseAllVideos();
        }
        dataSource = new DataSource(url);
        // While fullscreen, currentScreen stays 2 and the passed screen is dropped, because
        // leaveFullscreen later restores the screen that was saved on entry.
        if (currentScreen != 2) {
            currentScreen = screen;
        }
        titleTextView.setText(title);
    }

    @Override
    void setState(int state) {
        super.setState(state);
        // Worked cases: NORMAL shows the thumbnail and Play, PREPARING shows the thumbnail and
        // Pause, PLAYING hides the thumbnail and shows Pause, and PAUSED hides the thumbnail and
        // shows Play.
        boolean started = state == STATE_PLAYING || state == STATE_PAUSED;
        thumbImageView.setVisibility(started ? View.GONE : View.VISIBLE);
        boolean stopped = state == STATE_NORMAL || state == STATE_PAUSED;
        startButton.setText(stopped ? "Play" : "Pause");
    }
}
