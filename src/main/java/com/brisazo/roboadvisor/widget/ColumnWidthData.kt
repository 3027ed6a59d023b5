/*
 * Holds one column's width, left and right padding and an alignment code; both paddings default to
 * 0 and align defaults to 5.
 */
package com.brisazo.roboadvisor.widget

data class ColumnWidthData(
    val width: Int,
    val leftPadding: Int = 0,
    val rightPadding: Int = 0,
    val align: Int = 5
) {
    override fun toString(): String {
        return "ColumnXWidthData(width=$width, leftPadding=$leftPadding, " +
                "rightPadding=$rightPadding, align=$align)"
    }
}
