/*
 * Same flv, hls and rtmp string set as Standard, also Parcelable.
 */
package com.brisazo.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Super(
        val flv: String,
        val hls: String,
        val rtmp: String
) : Parcelable
