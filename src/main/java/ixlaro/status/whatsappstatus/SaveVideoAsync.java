package ixlaro.status.whatsappstatus;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video into the storage folder as "videoName.mp4", the file the adapters test with
 * exists(), and turns the row's save icon into the check mark once it is there.
 */
public class SaveVideoAsync extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private String videoName;
    private ImageView saveImageIcon;

    public SaveVideoAsync(Context context, String videoName, ImageView saveImageIcon) {
        this.context = context;
        this.videoName = videoName;
        this.saveImageIcon = saveImageIcon;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes to "videoName.mp4.part" and renames it when complete, so a half-written file never
     * counts as saved; on any failure the part file is deleted and false is returned.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // Both files lie in the same folder, so the rename never moves data out of it.
        File file = new File(ConstValue.getStorageDirectory(), videoName + ".mp4");
        File partFile = new File(ConstValue.getStorageDirectory(), videoName + ".mp4.part");
        HttpURLConnection connection = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any answer other than 200 writes nothing and ends as a failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(partFile)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
                // renameTo gives false when the move fails, which falls through to the cleanup
                // below.
                if (partFile.renameTo(file)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on every failure path, exceptions included; only a successful rename returns
        // before it.
        partFile.delete();
        return false;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        if (saved) {
            // The check mark is the same icon the adapters show for a file that already exists.
            saveImageIcon.setImageResource(R.mipmap.ic_check_black);
            Toast.makeText(context, "Video saved", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
