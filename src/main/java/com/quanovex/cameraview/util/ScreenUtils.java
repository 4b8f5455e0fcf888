/*
 * Multiplies dp by the display density and rounds: 3 dp at density 2.625 gives 8 px.
 */
package com.quanovex.cameraview.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * dp 转 px，按屏幕密度四舍五入。
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
