package ixlaro.status.whatsappstatus.utils;

/**
 * Converts sizes with the display density of the context kept by Utils.
 */
public class SizeUtils {

    /**
     * Rounds to the nearest pixel, for example 20dp at density 1.5 gives 30.
     */
    public static int dp2px(float dpValue) {
        // Utils.init must have run first, or there is no context to read the density from.
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
