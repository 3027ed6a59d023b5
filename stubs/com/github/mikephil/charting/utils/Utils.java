// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// dp to px and text measuring.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public abstract class Utils {
    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        // Without init this stub falls back to the system display metrics, whereas
        // MPAndroidChart's Utils logs an error and leaves dp and px values unconverted.
        return sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        return dp * metrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / metrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public static float getLineSpacing(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.ascent - metrics.top + metrics.bottom;
    }

    public static int getDecimals(float number) {
        double i = Math.ceil(-Math.log10(Math.abs(number)));
        return Double.isInfinite(i) || Double.isNaN(i) ? 0 : (int) Math.max(i, 0) + 2;
    }

    /** Draws the drawable centred at (x, y) in the given size. */
    public static void drawImage(android.graphics.Canvas canvas, android.graphics.drawable.Drawable drawable, int x, int y, int width, int height) {
        android.graphics.Rect bounds = new android.graphics.Rect();
        bounds.left = x - width / 2;
        bounds.top = y - height / 2;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
