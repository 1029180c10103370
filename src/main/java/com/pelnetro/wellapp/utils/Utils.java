/*
 * Converts dp to pixels; the cast truncates, so 3dp at density 1.5 gives 4, not 5.
 */
package com.pelnetro.wellapp.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
