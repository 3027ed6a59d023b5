/*
 * Bundles a rating summary, the current user's own rating and a list of ratings so the whole set
 * can pass through an Android Parcel. writeToParcel and CREATOR.createFromParcel form a matched
 * pair. Each nullable field is preceded by an int presence flag, 1 for present and 0 for absent.
 * Fields go in the same order on both sides: ratingInfo, myRating, then list. Any change to one
 * side must be mirrored on the other.
 */
package com.brisazo.data

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

data class Appraise(
    var ratingInfo: AppraiseInfo? = null,
    var myRating: AppraiseData? = null,
    var list: List<AppraiseData>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Appraise> =
            object : Parcelable.Creator<Appraise> {
                override fun createFromParcel(source: Parcel): Appraise =
                    Appraise(
                        if (source.readInt() != 0) {
                            parcelableCreator<AppraiseInfo>().createFromParcel(source)
                        } else {
                            null
                        },
                        if (source.readInt() != 0) {
                            AppraiseData.CREATOR.createFromParcel(source)
                        } else {
                            null
                        },
                        if (source.readInt() != 0) {
                            // The list layout is flag, element count, then each element; for two
                            // ratings the ints read are 1 and 2, followed by two AppraiseData
                            // records.
                            source.readInt().let { arraySize ->
                                ArrayList<AppraiseData>(arraySize).also { destList ->
                                    for (i in 0 until arraySize)
                                        destList.add(AppraiseData.CREATOR.createFromParcel(source))
                                }
                            }
                        } else {
                            null
                        }
                    )

                override fun newArray(size: Int): Array<Appraise?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (ratingInfo != null) {
            dest.writeInt(1)
            ratingInfo?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (myRating != null) {
            dest.writeInt(1)
            myRating?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (list != null) {
            dest.writeInt(1)
            list?.let { it ->
                dest.writeInt(it.size)
                for (appraiseData in it) {
                    appraiseData.writeToParcel(dest, 0)
                }
            }
        } else {
            dest.writeInt(0)
        }
    }
}
