package network;

import android.content.res.Resources;

/**
 * Unit conversion for views built or offset in code where no Context is at hand.
 */
public class RequestWrapper {

    /**
     * Pixels for a length in dp on this device's screen, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
