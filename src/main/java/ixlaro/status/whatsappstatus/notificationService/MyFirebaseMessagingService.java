/*
 * Turns incoming Firebase data messages into notifications. When the data carries a video_thumb
 * entry, the thumbnail is downloaded and a big-picture notification is posted that opens
 * OpenVideoActivity for the message's title, thumbnail and video URL. The video reaches that
 * activity through a static setter called before the pending intent is built, not through intent
 * extras. getBitmapfromUrl and getNotificationIcon feed sendUserNotificationVideo, which also
 * creates the channel on Android O and newer.
 */
package ixlaro.status.whatsappstatus.notificationService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import ixlaro.status.whatsappstatus.OpenVideoActivity;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.model.VideosFeild;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final static String TAG = "FCM Service";
    private Context context;
    private Intent intent;
    private Bitmap bitmap;


    public MyFirebaseMessagingService() {
        // Set once here and used wherever a Context is needed below.
        context = this;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The subscription is repeated on every received message.
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // Messages without data, or without a thumbnail, post nothing; title and video_url may
        // still be null when they reach the notification.
        if (remoteMessage.getData().size() > 0) {
            String videoName = remoteMessage.getData().get("title");
            String thumbUrl = remoteMessage.getData().get("video_thumb");
            String videoUrl = remoteMessage.getData().get("video_url");

            if (thumbUrl != null) {
               // Fetches the thumbnail synchronously inside the message callback; the result may
               // be null, and a null bitmap is still passed to bigPicture.
               bitmap = getBitmapfromUrl(thumbUrl);
                sendUserNotificationVideo(videoName, bitmap, videoUrl,thumbUrl);

            }

        }
    }

    private void sendUserNotificationVideo(String videoName, Bitmap bitmap, String videoUrl,String thumbUrl) {
        // nextInt(8999) yields 0..8998, so ids fall in 1000..9998; separate messages therefore
        // usually post separate notifications instead of replacing one.
        int notificationId = new Random().nextInt(8999) + 1000;
        System.out.println("dsfsfafsgdfgdsfgdf== "+videoUrl+" == "+videoName+" == "+thumbUrl);
        Intent openVideoIntent = new Intent(context, OpenVideoActivity.class);
        openVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        VideosFeild videosFeild = new VideosFeild();
        videosFeild.setVideoName(videoName);
        videosFeild.setThumbUrl(thumbUrl);
        videosFeild.setVideoUrl(videoUrl);

        OpenVideoActivity.setVideoUrl(videosFeild);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent, which is updated each time a message arrives.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openVideoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String notificationChannelId = context.getPackageName();
        // Stays 0 below Android N; the channel that uses it is created only on O and newer, where
        // the value is always IMPORTANCE_HIGH.
        int importance = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId);
        notificationBuilder.setContentTitle(videoName + " video");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        notificationBuilder.setStyle(bigPictureStyle);

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Sample one", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }


    }


    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        // Both branches return the launcher icon; the only difference is that the builder's colour
        // is set on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(89000000);
            return R.mipmap.ic_launcher;
        }
        return R.mipmap.ic_launcher;
    }

    /**
     * Any failure, such as a malformed URL or a connection error, is caught and returns null;
     * decodeStream can also return null when the data is not an image.
     */
    private Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }


}
