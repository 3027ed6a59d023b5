/*
 * Holds one bottom-bar icon entry: remote icon values, optional local file paths for stored
 * copies, a badge, a jump target and a description, and carries them across Android Parcels. The
 * two show-getters prefer a local path when it names an existing file and otherwise fall back to
 * the remote value or an empty string. writeToParcel and CREATOR must write and read the same
 * fields in the same order. enableRefresh and stock are never written, so a copy rebuilt from a
 * Parcel has false and null there.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.VisionStock
import java.io.File

class HomeBottomIconData(
    val id: Int?,
    var defaultIcon: String?,
    var chosenIcon: String?,
    var badge: String?,
    var jumpUrl: String?,
    var desc: String?,
    var defaultFlag: Boolean = false,
    var defaultIconFilePath: String? = null,
    var chosenIconFilePath: String? = null
) : Parcelable {

    var enableRefresh = false

    fun getShowChosenIcon(): String {
        // The file check runs on every call, so if the stored file is deleted, the next call
        // returns chosenIcon instead.
        if (!chosenIconFilePath.isNullOrBlank() && File(chosenIconFilePath!!).exists()) {
            return chosenIconFilePath!!
        }
        return chosenIcon ?: ""
    }

    fun getShowDefaultIcon(): String {
        if (!defaultIconFilePath.isNullOrBlank() && File(defaultIconFilePath!!).exists()) {
            return defaultIconFilePath!!
        }
        return defaultIcon ?: ""
    }


    var stock: VisionStock? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present id; a null id is written as a single 0
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(defaultIcon)
        parcel.writeString(chosenIcon)
        parcel.writeString(badge)
        parcel.writeString(jumpUrl)
        parcel.writeString(desc)
        // defaultFlag travels as an int, and any non-zero value reads back as true.
        parcel.writeInt(if (defaultFlag) 1 else 0)
        parcel.writeString(defaultIconFilePath)
        parcel.writeString(chosenIconFilePath)
    }

    companion object CREATOR : Parcelable.Creator<HomeBottomIconData> {
        override fun createFromParcel(parcel: Parcel): HomeBottomIconData {
            // Reads fields in exactly writeToParcel's order; the first int is a presence flag, and
            // the id is read only when that flag is non-zero.
            return HomeBottomIconData(
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HomeBottomIconData?> {
            return arrayOfNulls(size)
        }
    }


}
