/*
 * Builds the paints and layout numbers that drawing a page needs, once per view size. Colours come
 * from fixed night resources when night mode is on, and from the user's chosen colours otherwise.
 * Every size is a value in dp multiplied by the screen density.
 */
package com.cyrinix.book.util;

import android.content.Context;
import android.graphics.Paint;

import com.cyrinix.book.R;
import com.cyrinix.book.SettingsManager;

/**
 * The paints and metrics of a page of the given view size, in the day or night colours of the
 * settings. A band at the top holds the chapter title, one at the bottom the progress and clock.
 */
public class PaintContext {

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int background;
    /** The width of a line and the page's margin left and right. */
    public final int width, margin;
    public final int viewHeight, band, lineHeight, linesPerPage;

    public PaintContext(Context context, int viewWidth, int viewHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        SettingsManager settings = SettingsManager.getInstance();
        boolean night = settings.isNight();
        int fore = night ? context.getColor(R.color.fore_night) : settings.getTextColor();
        background = night ? context.getColor(R.color.back_night) : settings.getBackgroundColor();
        textPaint.setColor(fore);
        textPaint.setTextSize(18 * density);
        infoPaint.setColor(fore);
        infoPaint.setTextSize(12 * density);
        margin = Math.round(12 * density);
        band = Math.round(28 * density);
        width = viewWidth - 2 * margin;
        this.viewHeight = viewHeight;
        lineHeight = Math.round(textPaint.getFontSpacing());
        // Counts the whole lines that fit between the top and bottom bands, never fewer than one.
        // At density 2 each band is 56 px, so a 1000 px view with 48 px lines gets 888 / 48 = 18
        // lines.
        linesPerPage = Math.max(1, (viewHeight - 2 * band) / lineHeight);
    }
}
