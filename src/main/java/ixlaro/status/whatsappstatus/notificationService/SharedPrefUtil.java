/*
 * Wraps the private SharedPreferences file "SharedPref" and stores and reads strings by key.
 */
package ixlaro.status.whatsappstatus.notificationService;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    Context cxt;
    private SharedPreferences.Editor mEditor;
    private static final String SHARED_APP_PREFERENCE_NAME = "SharedPref";
    private SharedPreferences pref;

    public SharedPrefUtil(Context cxt) {
        pref = cxt.getSharedPreferences(SHARED_APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefUtil getInstance(Context cxt) {
        // Builds a new wrapper on every call; no instance is cached.
        return new SharedPrefUtil(cxt);
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously.
        pref.edit().putString(key, value).apply();
    }


    public String getString(String key) {
        // A key that was never stored returns an empty string.
        return pref.getString(key, "");
    }


}
