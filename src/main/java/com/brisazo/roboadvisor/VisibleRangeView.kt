/*
 * Supplies a [start, end) row range, with -1 in either slot meaning unknown. Callers overwrite the
 * returned array.
 */
package com.brisazo.roboadvisor

interface VisibleRangeView: com.belromex.mvpframework.view.PageStateView {
    fun getVisibleRange(): IntArray
}
