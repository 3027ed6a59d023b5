/*
 * Colors every case-sensitive occurrence of a keyword in a text blue, and returns the text as a
 * `SpannableStringBuilder`.
 */
package com.brisazo.vision.vsnapp.album.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * Converts 3 dp to pixels once, using the application context, when this file's top-level values
 * are first initialized.
 */
val spacingPx = VisionApplication.getContext().run {
    DensityUtils.dip2px(this, 3f)
}

fun highlightKeyword(text: String?, keyword: String): SpannableStringBuilder {
    val content = text ?: ""
    val spannableStringBuilder = SpannableStringBuilder(content)
    // Null or blank text, or a blank keyword, returns the text without spans. A non-blank keyword
    // has a length of at least 1, so the loop below always moves forward and ends.
    if (content.isBlank() || keyword.isBlank()) {
        return spannableStringBuilder
    }
    var idx = 0
    do {
        idx = content.indexOf(keyword, idx, ignoreCase = false)
        if (idx > -1) {
            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(VisionApplication.getContext(), R.color.blue)),
                    idx, idx + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after the whole match, so overlapping matches are not colored.
            // Searching "aaaa" for "aa" colors indices 0–1 and 2–3.
            idx += keyword.length
        }

    } while (idx > -1)
    return spannableStringBuilder
}
