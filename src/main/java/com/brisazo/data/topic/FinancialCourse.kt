/*
 * Models one course as Gson reads it, accepting two JSON key names for both the cover and the
 * link, and derives the purchase state from an integer flag.
 */
package com.brisazo.data.topic

import com.google.gson.annotations.SerializedName
import com.brisazo.data.CourseStatus

class FinancialCourse(
    val id: Int? = null,
    val csId: Int? = null,
    val authorId: String? = null,
    val name: String? = null,
    @SerializedName(value = "image", alternate = ["cover"])
    val cover: String? = null,
    val price: Double? = null,
    @SerializedName(value = "detailUrl", alternate = ["jumpUrl"])
    val jumpUrl: String? = null,
    val isBuy: Int? = null,
    val introduction: String? = null,

    var courseStatus: CourseStatus? = null,
    var statusName: String? = null,
) {
    /**
     * An isBuy of 1 gives true; null, 0 or any other value gives false.
     */
    val isPurchased
        get() = isBuy != null && isBuy == 1
}
