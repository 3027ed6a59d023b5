/*
 * Parcelize pair of nullable vote and option ids, both defaulting to null.
 */
package com.brisazo.data.video

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserVoteParams (
    val optionId: Int? = null,
    val voteId: Int? = null
): Parcelable
