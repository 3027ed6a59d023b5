/*
 * Parcelable topic with id, hot count, chosen flag, name and video ids; every field has a default.
 */
package com.brisazo.data.square

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SquareTopic(var id: Int = 0, var hot: Int = 0, var isChosen: Boolean = false, var name: String? = null, var videoIds: ArrayList<Int>? = null) : Parcelable
