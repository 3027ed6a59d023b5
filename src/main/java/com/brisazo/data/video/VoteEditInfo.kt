/*
 * Parcelable vote draft holding title, popup time, editable content strings and vote id, all
 * optional.
 */
package com.brisazo.data.video

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VoteEditInfo (
    var title: String? = null,
    var popupTime: Int? = null,
    var contentList: MutableList<String>? = null,
    var voteId: Int? = null
): Parcelable
