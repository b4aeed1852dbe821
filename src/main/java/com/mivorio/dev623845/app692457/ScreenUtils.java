/*
 * Screen measurements for sizing grids: whether the configuration reports a width in dp, and a
 * reference width of 360 dp in pixels.
 */
package com.mivorio.dev623845.app692457;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {
    /**
     * The screen width, in dp, that a grid's default column count is meant for: a phone held
     * upright.
     */
    private static final int BASE_WIDTH_DP = 360;

    private ScreenUtils() {
    }

    /**
     * Columns adapt where the screen reports its width.
     */
    public static boolean supportsAdaptiveColumns(Context context) {
        return context.getResources().getConfiguration().screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED;
    }

    /**
     * The base width in pixels.
     */
    public static int getBaseWidth(Context context) {
        // At density 2.75 this is 990 px; the cast drops any fraction.
        return (int) (BASE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }
}
