/*
 * Carries a titled list of recommended authors across a Parcel. The list is written as a presence
 * flag, then its size, then each author through that author's own writeToParcel. The Parcel
 * constructor reads the same sequence back through LiveRecommendAuthor.CREATOR.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class LiveRecommendAuthors(
    val title: String? = null,
    val recommendAuthors: List<LiveRecommendAuthor>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // the element count is written once and used both as capacity and loop bound
            var size = parcel.readInt()
            ArrayList<LiveRecommendAuthor>(size).apply {
                // A size of 0 gives an empty list, which differs from the null produced when the
                // presence flag is 0.
                while (size!=0){
                    add(LiveRecommendAuthor.CREATOR.createFromParcel(parcel))
                    size--
                }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            if (recommendAuthors!=null){
                writeInt(1)
                writeInt(recommendAuthors.size)
                recommendAuthors.forEach {
                    // Elements are written back to back with no flag of their own, so reading
                    // depends on the size written before them.
                    it.writeToParcel(parcel,0)
                }
            }else{
                writeInt(0)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRecommendAuthors> {
        override fun createFromParcel(parcel: Parcel): LiveRecommendAuthors {
            return LiveRecommendAuthors(parcel)
        }

        override fun newArray(size: Int): Array<LiveRecommendAuthors?> {
            return arrayOfNulls(size)
        }
    }
}
