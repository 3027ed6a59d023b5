/*
 * Models a home-page quick-navigation entry. The no-arg constructor builds an entry to fill in,
 * and the Parcel constructor restores one in the same field order that writeToParcel uses.
 * Booleans travel as single bytes. shouldShowIcon combines the display flag with a check that an
 * icon value is present.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

/**
 * 首页快速导航
 */
class HomeNavigation : Parcelable {
    var id: Int = 0
    var uid: String = ""
    var title: String = ""
    var image: String = ""
    var jumpUrl: String = ""
    var name: String = ""
    var icon: String? = null
    var showIcon: Boolean = false  // 是否展示标签图标
    var needUploadStatus: Boolean = false


    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // A null string read back becomes "", so the non-null fields stay non-null; icon alone is
        // left nullable.
        uid = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        image = parcel.readString() ?: ""
        jumpUrl = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        icon = parcel.readString()
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        showIcon = parcel.readByte() != 0.toByte()
        needUploadStatus = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(jumpUrl)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeByte(if (showIcon) 1.toByte() else 0.toByte())
        parcel.writeByte(if (needUploadStatus) 1.toByte() else 0.toByte())
    }

    fun shouldShowIcon(): Boolean {
        // Both conditions must hold: showIcon true with icon "" or null gives false.
        return !icon.isNullOrEmpty() && showIcon
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeNavigation> = object : Parcelable.Creator<HomeNavigation> {
            override fun createFromParcel(parcel: Parcel): HomeNavigation {
                return HomeNavigation(parcel)
            }

            override fun newArray(size: Int): Array<HomeNavigation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
