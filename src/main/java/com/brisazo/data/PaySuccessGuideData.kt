/*
 * Holds an image and a link, both nullable, and passes them through an Android Parcel.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

data class PaySuccessGuideData(
    val image: String? = null,
    val link:String? = null
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<PaySuccessGuideData> {
        override fun createFromParcel(parcel: Parcel): PaySuccessGuideData {
            // Reads in the order written, image first and then link; swapping the order on either
            // side swaps the fields.
            return PaySuccessGuideData(parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<PaySuccessGuideData?> {
            return arrayOfNulls(size)
        }
    }
}
