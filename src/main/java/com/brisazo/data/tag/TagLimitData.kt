/*
 * Parcelable record of an id, a name, a web-tag flag and stock and plate numbers, each nullable
 * and null by default.
 */
package com.brisazo.data.tag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TagLimitData(val id: Int? = null,
                        val name:String? = null,
                        val needTagWeb: Boolean? = null,
                        val stockNum: Int? = null,
                        val plateNum: Int? = null
) : Parcelable
