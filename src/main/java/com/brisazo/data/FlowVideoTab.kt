/*
 * Parcelable tab model whose writeToParcel and Creator must keep the same field order: categoryId,
 * name, an isDefault presence flag plus its value, hasFixedAd, showVideoAd.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FlowVideoTab(
    @SerializedName("id") var categoryId: Int = 0,
    val name: String? = null,
    val isDefault: Boolean? = null,
    var hasFixedAd: Boolean = false,
    var showVideoAd: Boolean = false
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FlowVideoTab> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeInt(categoryId)
        dest.writeString(name)
        // The block writes the presence flag 1 first and then yields the value for the outer
        // write, so true gives 1,1 and null gives a single 0.
        dest.writeInt(if (isDefault != null) {
            dest.writeInt(1)
            if (isDefault) 1 else 0
        } else {
            0
        })
        dest.writeInt(if (hasFixedAd) 1 else 0)
        dest.writeInt(if (showVideoAd) 1 else 0)
    }

    class Creator : Parcelable.Creator<FlowVideoTab> {
        override fun createFromParcel(parcel: Parcel): FlowVideoTab =
                FlowVideoTab(parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) {
                            parcel.readInt() != 0
                        } else {
                            null
                        },
                        parcel.readInt() != 0,
                        parcel.readInt() != 0)

        override fun newArray(size: Int): Array<FlowVideoTab?> = arrayOfNulls(size)
    }
}
