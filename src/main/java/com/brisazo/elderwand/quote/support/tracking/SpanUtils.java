/*
 * Applies a text color or an absolute text size span to a range of a spannable string. It returns
 * without change when the text is empty or the range is not valid.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * SpannableString 的样式工具类
 * 
 */
public class SpanUtils {

	/**
	 * 文字颜色
	 * 
	 * @param string
	 * @param start
	 * @param end
	 * @param color
	 */
	public static void setColorSpan(SpannableString string, int start, int end, int color) {

		// The range must satisfy 0 <= start < end <= length. For text of length 5, (0,5) is
		// colored, while (2,2) or (3,6) is ignored.
		if (TextUtils.isEmpty(string.toString())) {
			return;
		}

		if (start < 0 || end > string.length()) {
			return;
		}

		if (start >= end) {
			return;

		}
		// Exclusive at both ends, so text inserted at either edge does not take the color.
		string.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

    /**
     * The same checks and span for a builder; text appended later at the span's edges stays
     * uncolored.
     */
    public static void setColorSpanBuilder(SpannableStringBuilder string, int start, int end, int color) {

        if (TextUtils.isEmpty(string.toString())) {
            return;
        }

        if (start < 0 || end > string.length()) {
            return;
        }

        if (start >= end) {
            return;

        }
        string.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


	/**
	 * 文字大小
	 * 
	 * @param string
	 * @param size
	 * @param start
	 * @param end
	 */
	public static void setSizeSpan(SpannableString string, int start, int end, int size) {
		// The size is in pixels, as AbsoluteSizeSpan(int) takes it, and must be positive. The
		// range rules match setColorSpan.
		if (TextUtils.isEmpty(string.toString())) {
			return;
		}

		if (size <= 0) {
			return;
		}

		if (start >= end) {
			return;

		}

		if (start < 0 || end > string.length()) {
			return;
		}

		string.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

}
