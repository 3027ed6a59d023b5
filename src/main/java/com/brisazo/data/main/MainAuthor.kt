/*
 * Holds an author section with a title, an icon, an AnchorInfo list and more-link settings, and
 * parcels it field by field. The Parcel constructor must read in the order that writeToParcel
 * writes.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

/**
 * 模板中的作者信息
 */
class MainAuthor(var title: String?, var icon: String?, var datas: ArrayList<AnchorInfo>,
        var hasMore:Boolean =false, var  moreJumpUrl:String? = ""):Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            arrayListOf<AnchorInfo>().apply {
                // The count comes before the items. Each AnchorInfo is read through its CREATOR
                // because writeToParcel stores no class name.
                val count = parcel.readInt()
                for (i in 0 until count) {
                    this.add(AnchorInfo.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readInt() != 0,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeInt(datas.size)
        datas.forEach {
            (it as Parcelable).writeToParcel(parcel,0)
        }
        // hasMore is stored as 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (hasMore) 1 else 0)
        parcel.writeString(moreJumpUrl)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainAuthor> {
        override fun createFromParcel(parcel: Parcel): MainAuthor {
            return MainAuthor(parcel)
        }

        override fun newArray(size: Int): Array<MainAuthor?> {
            return arrayOfNulls(size)
        }
    }

}
