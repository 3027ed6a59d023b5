/*
 * Parcelable set of flv, hls and rtmp strings, all non-null.
 */
package com.brisazo.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Standard(
        val flv: String,
        val hls: String,
        val rtmp: String
) : Parcelable
