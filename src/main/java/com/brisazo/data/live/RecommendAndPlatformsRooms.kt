/*
 * Parcelable holder for two anchor lists, platform and recommend, both starting empty and mutable.
 */
package com.brisazo.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecommendAndPlatformsRooms(
        var platform: MutableList<NLiveAnchor> = mutableListOf(),
        var recommend: MutableList<NLiveAnchor> = mutableListOf()
) : Parcelable
