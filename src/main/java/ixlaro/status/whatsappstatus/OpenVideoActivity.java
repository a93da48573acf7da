package ixlaro.status.whatsappstatus;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayerStd;

/**
 * Shows the video of a push notification: its name, and a player set up on its URL with its
 * thumbnail.
 */
public class OpenVideoActivity extends AppCompatActivity {

    /**
     * Set by MyFirebaseMessagingService before the notification is posted, so the screen shows the
     * most recently received video.
     */
    private static VideosFeild videosFeild;

    private Toolbar toolbar;
    private TextView openVideoName;
    private VideoPlayerStd videoPlayerStd;

    /**
     * Stores the whole entry, not only the URL. onCreate reads the name, URL and thumbnail from
     * it, so it must be set before this screen starts.
     */
    public static void setVideoUrl(VideosFeild videosFeild) {
        OpenVideoActivity.videosFeild = videosFeild;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_video);

        //-------------------------Setup the ToolBar----------------------
        toolbar = findViewById(R.id.toolbar_open);
        toolbar.setTitle(videosFeild.getVideoName());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        openVideoName = findViewById(R.id.open_video_name);
        openVideoName.setText(videosFeild.getVideoName());

        videoPlayerStd = findViewById(R.id.open_videoplayer);
        // The video name also serves as the player's title.
        videoPlayerStd.setUp(videosFeild.getVideoUrl(), videosFeild.getVideoName(), 1);
        // The thumbnail is loaded into the player's own thumbImageView.
        Glide.with(OpenVideoActivity.this).load(videosFeild.getThumbUrl()).into(videoPlayerStd.thumbImageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow takes the same path as the back key, so the player can leave
            // fullscreen first here too.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving or covering the screen stops the shared player.
        VideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, which lets it leave fullscreen before the screen
        // closes.
        if (VideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
