/*
 * Carries a system hint made of an action, content, a highlight list and a user, and converts it
 * to and from an Android Parcel. The reads in createFromParcel must follow the write order: two
 * strings, a list flag with its count and items, then the user.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.user.User

data class SystemHintData(
        var action: String?,
        var content: String?,
        var contentHighlight: List<ContentHighlight>?,
        var user: User?
) : Parcelable {
    /**
     * True when at least one highlight has highlightType 1; a null or empty list gives false.
     */
    fun isRankType(): Boolean {
        return contentHighlight?.firstOrNull {
            it.highlightType == 1
        } != null
    }
    companion object CREATOR : Parcelable.Creator<SystemHintData> {
        override fun createFromParcel(parcel: Parcel): SystemHintData {
            return SystemHintData(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt()!=0){
                        // This is the count that writeToParcel wrote; for example, 3 means three
                        // ContentHighlight records follow, each read in turn by its own creator.
                        val size = parcel.readInt()
                        val arrayList = ArrayList<ContentHighlight>(size)
                        var length=size
                        while (length!=0){
                            arrayList.add(ContentHighlight.CREATOR.createFromParcel(parcel))
                            length--
                        }
                        arrayList
                    }else{
                        null
                    },
                    parcel.readParcelable(SystemHintData::class.java.classLoader)
                    )
        }

        override fun newArray(size: Int): Array<SystemHintData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(content)
        // Writing flag 1 and then the size lets the reader tell a null list (flag 0) from an empty
        // one (flag 1, size 0).
        if (contentHighlight!=null){
            dest.writeInt(1)
            dest.writeInt(contentHighlight!!.size)
            contentHighlight!!.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        dest.writeParcelable(user, flags)
    }
}
