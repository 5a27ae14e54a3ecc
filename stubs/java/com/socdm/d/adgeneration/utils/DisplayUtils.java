// Stand-in for AdGeneration's utils.DisplayUtils (not served by any registry).
package com.socdm.d.adgeneration.utils;

import android.content.res.Resources;

public class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * dp converted to pixels for the resources' display density, rounded.
     */
    public static int getPixels(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
