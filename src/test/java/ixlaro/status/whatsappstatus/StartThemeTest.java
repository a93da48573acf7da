/*
 * Tests for the start screen. The launcher opens UVideoStartActivity, its start button opens
 * MainActivity, and back from MainActivity returns to the start screen with CLEAR_TASK set.
 * Picking a theme swatch stores its style id under "theme_change" in the default shared
 * preferences and recreates the screen in that theme. A stopped screen is recreated on restart
 * only when the stored theme changed in between. The helpers read that preference store, plain
 * colors and resolved theme attributes for the assertions.
 */
package ixlaro.status.whatsappstatus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartThemeTest extends AppTestBase {

    @Test
    public void launcherStartOpensMainAndBackReturnsClearingTask() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(UVideoStartActivity.class.getName(), launch.getComponent().getClassName());
        UVideoStartActivity start = Robolectric.buildActivity(UVideoStartActivity.class, launch).setup().get();
        // Robolectric only records the intent this click starts; it does not launch it, which is
        // why MainActivity is built separately below.
        start.findViewById(R.id.start_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(UVideoStartActivity.class.getName(), back.getComponent().getClassName());
        // Tested as a bit, so other flags may be set as well.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void pickedSwatchIsSavedAndScreenRecreatedInItsTheme() {
        ActivityController<UVideoStartActivity> c = Robolectric.buildActivity(UVideoStartActivity.class).setup();
        UVideoStartActivity first = c.get();
        // On a fresh start the third swatch is the checked one.
        assertTrue(((RadioButton) first.findViewById(R.id.theme_three)).isChecked());
        first.findViewById(R.id.theme_one).performClick();
        // Recreation is posted, so the looper is idled before reading the controller, which then
        // holds the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        // The default of 0 makes a missing key fail here instead of matching by accident.
        assertEquals(R.style.Theme1, prefs().getInt("theme_change", 0));
        UVideoStartActivity now = c.get();
        assertNotSame(first, now);
        assertTrue(((RadioButton) now.findViewById(R.id.theme_one)).isChecked());
        assertEquals(color(R.color.theme1_primary), attr(now, R.attr.colorPrimary));
        // The status bar takes the theme's dark primary color, not the primary one.
        assertEquals(color(R.color.theme1_primary_dark), now.getWindow().getStatusBarColor());
    }

    @Test
    public void stoppedScreenIsRecreatedOnRestartOnlyWhenThemeChanged() {
        ActivityController<UVideoStartActivity> c = Robolectric.buildActivity(UVideoStartActivity.class).setup();
        UVideoStartActivity first = c.get();
        // A full stop and restart cycle with the preference unchanged must keep the same instance.
        c.pause().stop().restart().start().resume();
        assertSame(first, c.get());
        c.pause().stop();
        // commit writes synchronously, so the new value is stored before the restart below reads
        // it.
        prefs().edit().putInt("theme_change", R.style.Theme2).commit();
        c.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, c.get());
        assertEquals(color(R.color.theme2_primary), attr(c.get(), R.attr.colorPrimary));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * resolveAttribute with resolveRefs true follows references, so data holds the final color
     * value; an unresolved attribute leaves data at 0.
     */
    private static int attr(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
