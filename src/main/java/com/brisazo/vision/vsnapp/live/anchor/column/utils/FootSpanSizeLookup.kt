/*
 * Makes the last adapter position fill a whole grid row, e.g. with spanCount 2 and 11 items,
 * position 10 takes 2 spans and the others take 1.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.utils

import androidx.recyclerview.widget.GridLayoutManager

class FootSpanSizeLookup(private val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position == layoutManager.itemCount - 1) layoutManager.spanCount else 1
    }
}
