/*
 * Holds one tag or event entry that can be passed in a Parcel.
 */
package com.brisazo.data.today

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The generated Parcelable code covers only the constructor properties. The computed flags below
 * are derived again after unparceling.
 */
@Parcelize
data class TodayTagEventData(
    val tagId: String? = null,
    val tagName: String? = null,
    val date: String? = null,
    val tagType: String? = null,
    val jumpUrl: String? = null,
    val contentId: String? = null,
    val content: String? = null,
    val contentType: String? = null
) : Parcelable {
    /**
     * isEvent and isTag never both hold. A null or other tagType makes both false.
     */
    val isEvent
        get() = tagType == "event"

    val isTag
        get() = tagType == "tag"
}
