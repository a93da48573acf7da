/*
 * Holds shared keys, the JSON feed URL and paths under external storage. The two path helpers
 * create the "Likee Status" folder if it is absent before returning its path.
 */
package ixlaro.status.whatsappstatus;

import android.os.Environment;

import java.io.File;

public class ConstValue {

    public static final String Video_Status_Category = "Video_Status_Category";
    public static final String Video_Status_Database_Path="Video_Status_Database_Path";
    public static final String KEY_TITLE = "title";
    public static final String KEY_VIDEO = "video_thumb";
    public static final String KEY_VIDEO_URL = "video_url";

    public static final String URL = "https://content.example/status/video_status_link_file.json";

    /**
     * Appends one more slash, so the result ends in two slashes; mkdir creates only the last
     * folder level.
     */
    public static String getStorageLocation(){
        String path= Environment.getExternalStorageDirectory()+"/Likee Status/";
        File f =new File(path);
        if (!f.exists()){
            f.mkdir();
        }
        return path+"/";
    }

    public static String getStorageDirectory(){
        String path= Environment.getExternalStorageDirectory()+"/Likee Status/";
        File f =new File(path);
        if (!f.exists()){
            f.mkdir();
        }
        return path;
    }

    /**
     * Computed once at class load; nothing here creates this folder.
     */
    public static final String VIDEO_ONLINE_PATH = Environment.getExternalStorageDirectory()+"/Likee Status/Video/";
}
