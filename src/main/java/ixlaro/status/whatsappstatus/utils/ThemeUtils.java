package ixlaro.status.whatsappstatus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import ixlaro.status.whatsappstatus.R;

/**
 * Colours the status bar from the theme the screen runs in.
 */
public class ThemeUtils {

    /**
     * The colorPrimaryDark of the context's current theme, so a theme set with setTheme counts.
     */
    public static int getPrimaryDarkColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // Resolving references leaves the final colour in data rather than a resource id.
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /**
     * Does nothing below API 21, where the status bar colour cannot be set.
     */
    public static void initStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The status bar colour only shows when system bar backgrounds are drawn and the
            // translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
