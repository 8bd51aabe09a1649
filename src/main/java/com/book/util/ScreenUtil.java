/*
 * Caches the display metrics once through init and converts the screen width to
 * density-independent pixels; init must run before getScreenWidthDp.
 */
package com.book.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's metrics, taken when the application starts. */
public class ScreenUtil {

    private static final ScreenUtil s_instance = new ScreenUtil();

    private DisplayMetrics m_metrics;

    public static ScreenUtil getInstance() {
        return s_instance;
    }

    public void init(Context context) {
        m_metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidthDp() {
        // For example, 1080 pixels at density 2.625 give 411.43, which rounds to 411.
        return Math.round(m_metrics.widthPixels / m_metrics.density);
    }
}
