/*
 * Carries reward details for a web page (an optional user, post id and reward product type) as a
 * Parcelable, so it can be passed through an Intent or Bundle.
 */
package com.brisazo.vision.vsnapp.support.webview.data

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.INoproguard
import com.brisazo.vision.vsnapp.pay.reward.RewardType

data class H5RewardData(val user: User? = null,
                        val postId: Int? = null,
                        val productType: RewardType? = null
): Parcelable, INoproguard {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        // Each nullable field is written as a presence flag, 1 or 0, followed by the value only
        // when it is present.
        if (postId != null) {
            parcel.writeInt(1)
            parcel.writeInt(postId)
        } else {
            parcel.writeInt(0)
        }
        if (productType != null) {
            parcel.writeInt(1)
            // The enum is stored by its constant name and rebuilt with valueOf when read.
            parcel.writeString(productType.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<H5RewardData> {
        override fun createFromParcel(parcel: Parcel): H5RewardData {
            // Fields must be read in the order written: user, flag and post id, then flag and
            // name; valueOf throws IllegalArgumentException for a name with no matching constant.
            return H5RewardData(
                    parcel.readParcelable(H5RewardData::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else RewardType.valueOf(parcel.readString()))
        }

        override fun newArray(size: Int): Array<H5RewardData?> {
            return arrayOfNulls(size)
        }
    }
}
