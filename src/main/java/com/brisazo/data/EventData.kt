/*
 * Parcelable event id and name; Parcelize generates the parceling code.
 */
package com.brisazo.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EventData(
    val id: Int? = null,
    val eventName: String? = null
) : Parcelable
