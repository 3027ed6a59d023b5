/*
 * Holds one album section of a page, with a header, display settings and a list of AlbumDetailInfo
 * items, and passes it between components as a Parcelable. The Parcel constructor reads fields in
 * the same order that writeToParcel writes them. Each nullable Int or Boolean goes as a presence
 * flag followed by its value, and datas goes as a count followed by each item's own fields.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.album.AlbumDetailInfo

class MainAlbum(var title: String?, var icon: String?,
                     var showMoreType:String?,
                     var uid: String?, var displayCount: Int?,var isExchange: Boolean?, var datas: ArrayList<AlbumDetailInfo>,
                     var hasMore: Boolean?,
                     var  moreJumpUrl:String?):Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readInt().let { count ->
                ArrayList<AlbumDetailInfo>(count).apply {
                    // Items are written without a class name, so each one is rebuilt directly
                    // through AlbumDetailInfo.CREATOR. A count of 2 reads two back-to-back item
                    // records.
                    for (i in 0 until count) {
                        this.add(AlbumDetailInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString()) {
    }

    /**
     * Tests showMoreType, not the isExchange field, and gives false when showMoreType is null.
     */
    fun isExchenge() : Boolean{
        return showMoreType.equals("exchange")
    }


    fun isHasmore() : Boolean{
        return showMoreType.equals("hasMore")
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(showMoreType)
        parcel.writeString(uid)
        // For a displayCount of 5 this writes 1 then 5. For null it writes only 0, which the
        // constructor maps back to null.
        if (displayCount != null){
            parcel.writeInt(1)
            parcel.writeInt(displayCount!!)
        }else{
            parcel.writeInt(0)
        }
        if (isExchange != null){
            parcel.writeInt(1)
            parcel.writeInt(if (isExchange!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeInt(datas.size)
        // Each item writes only its fields, which matches the CREATOR-based read in the
        // constructor.
        datas.forEach {
            (it as Parcelable).writeToParcel(parcel,0)
        }
        if (hasMore != null){
            parcel.writeInt(1)
            parcel.writeInt(if (hasMore!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(moreJumpUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainAlbum> {
        override fun createFromParcel(parcel: Parcel): MainAlbum {
            return MainAlbum(parcel)
        }

        override fun newArray(size: Int): Array<MainAlbum?> {
            return arrayOfNulls(size)
        }
    }

}
