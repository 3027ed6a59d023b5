/*
 * Extends a ShortVideo from the today-see list with recommendation text and image, a numeric
 * author id, a creation time and a transcode status. When parcelling, writeToParcel writes the
 * parent's fields first and then these five. The parcel constructor lets super read first and then
 * reads the five in the same order. With a null parcel, the constructor body replaces the 0
 * initializers with null, so all five fields end up null.
 */
package com.brisazo.data.main

import android.os.Parcel
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import com.brisazo.data.video.ShortVideo

class TodaySee: ShortVideo {

    var recommendationTitle: String? = null //推荐语
    var recommendationImage: String? = null //推荐图片
    // ShortVideo's authorId is the author's user id (String); this one is the numeric id the
    // today-see list sends under the same key
    @SerializedName("authorId")
    var todayAuthorId: Int? = 0
    var createdAt: String? = null
    var transcodeStatus: Int? = 0 //转码状态

    constructor(parcel: Parcel? = null) : super(parcel) {
        this.recommendationTitle = parcel?.readString()
        this.recommendationImage = parcel?.readString()
        // readValue pairs with writeValue so that a null Int survives the round trip, and as?
        // turns any non-Int value into null.
        this.todayAuthorId = parcel?.readValue(Int::class.java.classLoader) as? Int
        this.createdAt = parcel?.readString()
        this.transcodeStatus = parcel?.readValue(Int::class.java.classLoader) as? Int
    }


    /**
     * Prefers the recommendation image, then the parent's image, then cover, and skips an empty
     * string the same way as null.
     */
    fun getVideoCover(): String? {
        return if (!recommendationImage.isNullOrEmpty())
            recommendationImage
        else {
            if (!image.isNullOrEmpty()) image else cover
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(this.recommendationTitle)
        dest.writeString(this.recommendationImage)
        dest.writeValue(this.todayAuthorId)
        dest.writeString(this.createdAt)
        dest.writeValue(this.transcodeStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodaySee> = object : Parcelable.Creator<TodaySee> {
            override fun createFromParcel(source: Parcel): TodaySee = TodaySee(source)
            override fun newArray(size: Int): Array<TodaySee?> = arrayOfNulls(size)
        }
    }
}
