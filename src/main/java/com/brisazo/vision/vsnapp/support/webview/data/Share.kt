/*
 * Share carries the fields of one share request and passes them between Android components as a
 * Parcelable. writeToParcel writes every constructor field in one fixed order, and the CREATOR
 * companion reads them back in that same order to rebuild the object through its constructor.
 */
package com.brisazo.vision.vsnapp.support.webview.data

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.main.ShareRecord
import com.belromex.appframework.INoproguard

data class Share(var title: String?,
                 var content: String?,
                 var url: String? = null,
                 var imageUrl: String? = null,
                 var immediately : Boolean = false,
                 var videoUrl: String? = null,
                 var miniId: String? = null,
                 var path: String? = null,
                 var imageBase64: String? = null,
                 var shareType: Int = 0,
                 var isLiveRoomShare: Boolean = false,
                 var isArticleShare: Boolean = false,
                 var videoId: String? = null,
                 var shareRecord: ShareRecord? = null,
                 var articleId: Int? = null,
                 var anchorNickName: String? = null,
                 val uiType: Int = 0,
                 var isFromWeb: Boolean = false) : Parcelable, INoproguard {
    /**
     * This field is not a constructor parameter and is never written, so a copy rebuilt by
     * createFromParcel always has a null bitmap.
     */
    var bitmap: Bitmap? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(url)
        dest.writeString(imageUrl)
        // Booleans travel as ints, 1 for true and 0 for false; reading treats any non-zero value
        // as true.
        dest.writeInt(if (immediately) 1 else 0)
        dest.writeString(videoUrl)
        dest.writeString(miniId)
        dest.writeString(path)
        dest.writeString(imageBase64)
        dest.writeInt(shareType)
        dest.writeInt(if (isLiveRoomShare) 1 else 0)
        dest.writeInt(if (isArticleShare) 1 else 0)
        dest.writeString(videoId)
        // The reading side resolves this nested Parcelable with Share's class loader.
        dest.writeParcelable(shareRecord, flags)
        // A presence flag (1) precedes a non-null articleId; null is written as a single 0.
        dest.writeInt(if (articleId == null) 0 else {
            // The flag is written while the outer writeInt's argument is being evaluated, so it
            // lands before the value: an articleId of 7 gives the ints 1 then 7.
            dest.writeInt(1)
            articleId!!
        })
        dest.writeString(anchorNickName)
        dest.writeInt(uiType)
        dest.writeInt(if (isFromWeb) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Share> {
        /**
         * Reads must match writeToParcel's order exactly, because a Parcel holds no field names,
         * so one mismatch shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): Share = Share(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readParcelable(Share::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0)

        override fun newArray(size: Int): Array<Share?> {
            return arrayOfNulls(size)
        }
    }
}
