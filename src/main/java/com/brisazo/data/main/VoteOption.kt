package com.brisazo.data.main

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One option of a vote on the home page; voted tells whether the user chose it, showCount is the
 * count as shown.
 */
@Parcelize
class VoteOption(
    val id: Int? = null,
    val content: String? = null,
    val showCount: String? = null,
    var voted: Boolean? = null
) : Parcelable
