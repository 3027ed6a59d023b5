/*
 * Carries a hot-concept entry with its text fields, tag strings and list of VisionStock items, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle fields in exactly the same order: six strings, the tag list, then a presence flag, a
 * count and each stock. CREATOR calls the constructor when reading.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.VisionStock

class HotConcepts(var title:String?, var description:String?, var cover:String?, var jumpUrl:String?, var startAt:String?,var uid:String?,var stockTags:List<String>?,
var stockList:List<VisionStock>?):Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) {
                // The count follows the presence flag, so a list of 3 stocks reads back as 1, 3,
                // then three parcelables.
                val count = parcel.readInt()
                ArrayList<VisionStock>(count).apply {
                    for (i in 0 until count) {
                        this.add(parcel.readParcelable<VisionStock>(HotConcepts::class.java.classLoader) as VisionStock)
                    }
                }
            } else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(cover)
        parcel.writeString(jumpUrl)
        parcel.writeString(startAt)
        parcel.writeString(uid)
        parcel.writeStringList(stockTags)
        // A flag of 1 or 0 comes first so the reader can rebuild a null list as null rather than
        // as an empty one.
        if (stockList != null){
            parcel.writeInt(1)
            parcel.writeInt(stockList!!.size)
            stockList!!.forEach {
                parcel.writeParcelable(it,flags)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotConcepts> {
        override fun createFromParcel(parcel: Parcel): HotConcepts {
            return HotConcepts(parcel)
        }

        override fun newArray(size: Int): Array<HotConcepts?> {
            return arrayOfNulls(size)
        }
    }

}
