/*
 * Tests for video playback. In MainActivity's list, starting one row's player sets the current URL
 * and current player. Starting another row switches both to that row and returns the first button
 * to "Play". Scrolling the playing row away clears the URL. In OpenVideoActivity, fullscreen moves
 * the player into the window's content view, the first back returns it to its old parent, and
 * pausing the screen releases playback. The current URL and player are read through static
 * methods, so playback is released after each test.
 */
package ixlaro.status.whatsappstatus;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.MediaManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayerTest extends AppTestBase {
    /**
     * Prefix of every expected video URL; each test appends a file name.
     */
    private static final String URL = "https://content.example/status/videos/";

    @After
    public void release() {
        // Keeps one test's static playback state from leaking into the next.
        VideoPlayer.releaseAllVideos();
    }

    @Test
    public void playInRowStartsItsUrlAnotherRowStopsItScrollingAwayReleases() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The adapter may arrive after setup, so the test polls until it holds six items.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 6;
            }
        });
        // No layout pass runs on its own here, so the list is measured and laid out by hand in a
        // 10000 px tall frame, binding at least the first two rows as children 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        View one = list.getChildAt(0).findViewById(R.id.videoplayer_check);
        View two = list.getChildAt(1).findViewById(R.id.videoplayer_check);
        click(one, R.id.player_start);
        // Rows follow feed order: row 0 plays morning_run.mp4 and row 1 plays first_rose.mp4.
        assertEquals(URL + "morning_run.mp4", MediaManager.getCurrentUrl());
        assertSame(one, VideoManager.getCurrentVideoPlayer());
        assertEquals("Pause", text(one));
        click(two, R.id.player_start);
        assertEquals(URL + "first_rose.mp4", MediaManager.getCurrentUrl());
        assertSame(two, VideoManager.getCurrentVideoPlayer());
        assertEquals("Play", text(one));
        // Shrinking the list to 300 px and scrolling 3000 px pushes the playing row off screen,
        // which must release playback and leave no current URL.
        list.layout(0, 0, 1000, 300);
        list.scrollBy(0, 3000);
        assertNull(MediaManager.getCurrentUrl());
    }

    @Test
    public void fullscreenLeftByFirstBackAndPausingTheScreenReleasesPlayback() {
        VideosFeild video = new VideosFeild();
        video.setVideoName("Sunset Love");
        video.setVideoUrl(URL + "sunset_love.mp4");
        // Set before the activity is built, so the video is already in place when the activity is
        // created.
        OpenVideoActivity.setVideoUrl(video);
        ActivityController<OpenVideoActivity> c = Robolectric.buildActivity(OpenVideoActivity.class).setup();
        OpenVideoActivity activity = c.get();
        VideoPlayer player = (VideoPlayer) activity.findViewById(R.id.open_videoplayer);
        View parent = (View) player.getParent();
        click(player, R.id.player_fullscreen);
        // After the fullscreen click, currentScreen must be 2 and the player must sit in the
        // window's content view.
        assertEquals(2, player.currentScreen);
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        assertEquals(URL + "sunset_love.mp4", MediaManager.getCurrentUrl());
        // The first back only leaves fullscreen: the player is back in its old parent and the
        // activity keeps running.
        activity.onBackPressed();
        assertSame(parent, player.getParent());
        assertFalse(activity.isFinishing());
        click(player, R.id.player_fullscreen);
        // Pausing while fullscreen must release playback and restore the old parent, so the next
        // back finishes the activity.
        c.pause();
        assertNull(MediaManager.getCurrentUrl());
        assertNull(VideoManager.getCurrentVideoPlayer());
        assertSame(parent, player.getParent());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void click(View player, int id) {
        player.findViewById(id).performClick();
        // Lets work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View player) {
        return ((Button) player.findViewById(R.id.player_start)).getText().toString();
    }
}
