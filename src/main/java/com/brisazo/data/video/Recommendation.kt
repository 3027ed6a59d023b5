/*
 * Carries a recommendation's source type and optional Tag, and passes both through an Android
 * Parcel via the CREATOR companion.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.Tag

class Recommendation():Parcelable{
    var type:String?=null
    var data:Tag?=null

    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering either side
     * breaks unparceling.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        data = parcel.readParcelable(Tag::class.java.classLoader)
    }

    fun isFromTag():Boolean{
        // True only when type equals typeFromTag and a Tag is present; typeFromAuthor never
        // satisfies it.
        return type == typeFromTag && data != null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Recommendation> {
        override fun createFromParcel(parcel: Parcel): Recommendation {
            return Recommendation(parcel)
        }

        override fun newArray(size: Int): Array<Recommendation?> {
            return arrayOfNulls(size)
        }
    }

}
val typeFromAuthor:String = "authorUid"
val typeFromTag:String = "tagId"
