/*
 * Parcels a join prompt's icon, type, title, subtitle and button text. Only the type needs a
 * presence marker, because writeString and readString already carry null for strings.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class JoinConfig(
    val icon: String? = null,
    val type: JoinConfigType? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val buttonText: String? = null
) : Parcelable {
    /**
     * The type is stored by enum name and rebuilt with valueOf, which throws on a name that is no
     * longer in JoinConfigType. The read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let{
            if(it != 0) JoinConfigType.valueOf(parcel.readString()!!) else null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        type?.let{
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(buttonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JoinConfig> {
        override fun createFromParcel(parcel: Parcel): JoinConfig {
            return JoinConfig(parcel)
        }

        override fun newArray(size: Int): Array<JoinConfig?> {
            return arrayOfNulls(size)
        }
    }
}
