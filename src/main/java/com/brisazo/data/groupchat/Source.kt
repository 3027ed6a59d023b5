/*
 * Holds an id and an orgId, parcelled by code that @Parcelize generates.
 */
package com.brisazo.data.groupchat

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Source(
    val id: Int? = null,
    val orgId: Int? = null
): Parcelable {
}
