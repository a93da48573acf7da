/*
 * Applies the theme saved under "theme_change" (default Theme3) when each subclassing activity is
 * created, and recreates the activity on restart if the stored theme changed in the meantime.
 */
package ixlaro.status.whatsappstatus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private int theme;
    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
    }

    private void onPreCreate() {
         sp = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
         theme = sp.getInt("theme_change",R.style.Theme3);
        setTheme(theme);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Relies on sp set during onCreate; falls back to the applied theme, so a missing key
        // never triggers a recreate.
        int newThem = sp.getInt("theme_change",theme);
        if (newThem != theme){
            recreate();
        }
    }
}
