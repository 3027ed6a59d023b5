/*
 * Parcelable name and link pair; both values are optional and default to null.
 */
package com.brisazo.data.square

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class StockChannel(
    val name: String? = null,
    val link: String? = null
) : Parcelable
