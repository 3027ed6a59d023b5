/*
 * Inserts text at start and spans exactly the inserted range, e.g. start 2 with "abc" covers 2 to
 * 5, then returns the builder for chaining.
 */
package com.brisazo.vision.vsnapp.ktx

import android.text.SpannableStringBuilder

fun SpannableStringBuilder.insertSpan(start: Int, tb: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
    insert(start, tb)
    setSpan(what, start, start + tb.length, flags)
    return this
}
