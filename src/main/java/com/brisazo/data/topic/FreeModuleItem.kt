/*
 * Image tile with a jump target. sizeRatio is computed once, and shownWidth and shownHeight are
 * mutable and start at 0.
 */
package com.brisazo.data.topic

import java.math.BigDecimal
import java.math.RoundingMode

class FreeModuleItem(
    val id: Int? = null,
    val imageRow: Int? = null,
    val imageColumn: Int? = null,
    val moduleId: Int? = null,
    val image: String? = null,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val jumpUrl: String? = null,
    val jumpType: Int? = null,
    val jumpId: Long? = null
) {

    // Width-to-height ratio rounded to 4 decimals; 1 when either dimension is unknown.
    val sizeRatio by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val width = imageWidth ?: 0
        val height = imageHeight ?: 0
        if (width == 0 || height == 0)
            1F
        else {
            // Each float goes through its string form so the BigDecimal holds the printed digits;
            // 300 by 200 gives 1.5, and 1 by 3 gives 0.3333.
            BigDecimal(width.toFloat().toString())
                .divide(BigDecimal(height.toFloat().toString()), 4, RoundingMode.HALF_UP)
                .toDouble()
                .toFloat()
        }
    }

    var shownWidth: Int = 0

    var shownHeight: Int = 0

    /**
     * Only jumpType 1 or 2 counts as a course, so null never does.
     */
    fun isCourse() = jumpType == 1 || jumpType == 2
}
