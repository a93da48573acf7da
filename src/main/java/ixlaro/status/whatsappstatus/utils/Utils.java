package ixlaro.status.whatsappstatus.utils;

import android.content.Context;

/**
 * Keeps the application context for helpers that have no context of their own.
 */
public class Utils {

    private static Context context;

    /**
     * Must run before getContext is used, for example before a ThemeChoiceRadioButton draws.
     */
    public static void init(Context context) {
        // The application context is kept, so this static field never holds on to an Activity.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
