package com.brisazo.data.main

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An anchor's place in a ranking: the text shown and where a tap on it leads.
 */
@Parcelize
class RankInfo(
    val desc: String? = null,
    val jumpUrl: String? = null
) : Parcelable
