package ixlaro.status.whatsappstatus;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import feedhost.FeedHost;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the feed stand-in, gives Robolectric's MediaPlayer the media info of the sample videos,
 * and waits for work that the app does on other threads (Volley, AsyncTask, Glide).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startFeedHost() throws Exception {
        FeedHost.start();
        // Each sample URL gets 1000 ms of media and no preparation delay, so the shadow
        // MediaPlayer can prepare it.
        for (String name : new String[]{"sunset_love", "rainy_window", "dancing_cat", "first_rose", "best_friends", "morning_run"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://content.example/status/videos/" + name + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds in all, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs main-thread work posted by worker threads before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Sends the download-complete broadcast; returns the text of the notification that it posts, or null. */
    protected static String downloadCompleteNotice() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the notification posted under id 455; null when none was posted.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(455);
        return posted == null ? null : posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
