/*
 * Applies a foreground color span to a range of a SpannableString in place.
 */
package com.brisazo.roboadvisor.repository;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
    public static void setColorSpan(SpannableString builder, int startPos, int endPos, int color) {
        // Empty text, out-of-range positions and empty or reversed ranges are silently ignored;
        // endPos is exclusive, so (0, 3) colors the first three characters.
        if (!TextUtils.isEmpty(builder.toString())
                && startPos >= 0
                && endPos <= builder.length()
                && startPos < endPos) {
            builder.setSpan(new ForegroundColorSpan(color), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
