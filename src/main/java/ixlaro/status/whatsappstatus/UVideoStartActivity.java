package ixlaro.status.whatsappstatus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import ixlaro.status.whatsappstatus.utils.ThemeUtils;
import ixlaro.status.whatsappstatus.utils.Utils;

/**
 * Start screen: the Start button opens MainActivity, and the swatches below it pick the theme,
 * which is saved under "theme_change" and applied by BaseActivity.
 */
public class UVideoStartActivity extends BaseActivity {

    private Button startButton;
    private RadioGroup themeRadioGroup;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved theme is applied in BaseActivity, before the layout below is set.
        super.onCreate(savedInstanceState);
        // The swatches measure themselves through SizeUtils, which needs this before they draw.
        Utils.init(getApplicationContext());
        setContentView(R.layout.activity_uvideo_start);

        //------------------Set up the TheMe Color for StatusBar
        ThemeUtils.initStatusBarColor(UVideoStartActivity.this, ThemeUtils.getPrimaryDarkColor(UVideoStartActivity.this));

        startButton = findViewById(R.id.start_button);
        themeRadioGroup = findViewById(R.id.theme_radio_group);
        // The saved theme decides the checked swatch: a restored old check would count as a pick.
        themeRadioGroup.setSaveFromParentEnabled(false);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open underneath, so back from MainActivity returns here.
                startActivity(new Intent(UVideoStartActivity.this, MainActivity.class));
            }
        });

        //------------------Theme swatches
        sp = PreferenceManager.getDefaultSharedPreferences(UVideoStartActivity.this);
        // With nothing saved, Theme3 is the default. An unknown saved value also falls to the
        // third swatch.
        int theme = sp.getInt("theme_change", R.style.Theme3);
        // The saved swatch is checked before the listener is set, so this does not count as a pick.
        if (theme == R.style.Theme1) {
            themeRadioGroup.check(R.id.theme_one);
        } else if (theme == R.style.Theme2) {
            themeRadioGroup.check(R.id.theme_two);
        } else {
            themeRadioGroup.check(R.id.theme_three);
        }

        themeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Theme3 also covers any id other than the three swatches.
                int theme = R.style.Theme3;
                switch (checkedId) {
                    case R.id.theme_one:
                        theme = R.style.Theme1;
                        break;
                    case R.id.theme_two:
                        theme = R.style.Theme2;
                        break;
                    case R.id.theme_three:
                        theme = R.style.Theme3;
                        break;
                }
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the recreated screen already reads the new value.
                sp.edit().putInt("theme_change", theme).apply();
                // The new instance reads the saved theme in BaseActivity before its layout is built.
                recreate();
            }
        });
    }
}
