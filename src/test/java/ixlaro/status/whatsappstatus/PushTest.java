/*
 * Tests for the Firebase messaging service. A test builds a data map, passes it to
 * onMessageReceived of a service set up by Robolectric, and reads back every notification that was
 * posted. With a thumb URL, one notification is checked down to the video screen its content
 * intent opens; without one, nothing may be posted. VideoManager keeps the current player in a
 * static field that outlives a test, so the @After step releases it.
 */
package ixlaro.status.whatsappstatus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixlaro.status.whatsappstatus.notificationService.MyFirebaseMessagingService;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    /**
     * Prefix shared by the thumb URL and the video URL; the video URL is one of those given media
     * info in AppTestBase.
     */
    private static final String URL = "https://content.example/status/";

    @After
    public void release() {
        VideoPlayer.releaseAllVideos();
    }

    @Test
    public void messagePostsNotificationWithThumbThatOpensTheVideo() {
        Map<String, String> data = message();
        data.put("video_thumb", URL + "thumbs/first_rose.png");
        List<Notification> posted = send(data);
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("First Rose video", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The big picture shows the thumb fetched from the host; its expected width is 64.
        assertEquals(64, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        // The intent wrapped in the PendingIntent is read back and then used to build the activity
        // that a tap would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OpenVideoActivity.class.getName(), open.getComponent().getClassName());
        OpenVideoActivity activity = Robolectric.buildActivity(OpenVideoActivity.class, open).setup().get();
        assertEquals("First Rose", ((TextView) activity.findViewById(R.id.open_video_name)).getText().toString());
        VideoPlayer player = (VideoPlayer) activity.findViewById(R.id.open_videoplayer);
        // The player on the opened screen must be bound to the message's video URL.
        assertTrue(player.dataSource.containsTheUrl(URL + "videos/first_rose.mp4"));
    }

    @Test
    public void messageWithoutThumbPostsNothing() {
        // A message with only a title and a video URL must post no notification at all.
        assertTrue(send(message()).isEmpty());
    }

    private static Map<String, String> message() {
        // A fresh mutable map on each call, so a test can add keys without affecting the others.
        Map<String, String> data = new HashMap<>();
        data.put("title", "First Rose");
        data.put("video_url", URL + "videos/first_rose.mp4");
        return data;
    }

    private static List<Notification> send(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message is delivered by calling the service directly, with no messaging backend
        // involved.
        service.onMessageReceived(new RemoteMessage(data));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
