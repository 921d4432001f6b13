/*
 * Converts between density-independent units and screen pixels using the display metrics of a
 * context.
 */
package com.dradatro.carfriend.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to whole pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 33 dp at density 1.5 gives 49.5 + 0.5 = 50 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
