package solnovio;

import android.content.res.Resources;

/**
 * Converts between dp and pixels of the device's screen, for the call views that have no context
 * at hand.
 */
class DimenUtils {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounded to whole pixels: 6 dp at density 2.0 gives 12 px.
     */
    static int dpToPx(float dp) {
        return Math.round(dp * density());
    }

    static float pxToDp(int px) {
        return px / density();
    }
}
