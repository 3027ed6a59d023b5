/*
 * Defines the fullscreen type strings and FullscreenArgument, a Parcelable holding optional
 * category, navigation, tag, album and stock values. writeToParcel writes the argument and the
 * Parcel constructor reads it back, so the constructor must read fields in exactly the order they
 * were written. Nullable non-string fields carry a 1/0 presence flag first, while strings rely on
 * the Parcel's own null handling.
 */
package com.brisazo.vision.vsnapp.common.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * Each value is distinct, so a type string matches at most one constant.
 */
const val FULLSCREEN_TYPE_ALBUM = "fullscreen_type_album"
const val FULLSCREEN_TYPE_ANCHOR = "fullscreen_type_anchor"
const val FULLSCREEN_TYPE_FOLLOW = "fullscreen_type_follow"
const val FULLSCREEN_TYPE_HOME = "fullscreen_type_home"
const val FULLSCREEN_TYPE_NAVIGATION = "fullscreen_type_navigation"
const val FULLSCREEN_TYPE_STOCK = "fullscreen_type_stock"
const val FULLSCREEN_TYPE_TAG = "fullscreen_type_tag"
const val FULLSCREEN_TYPE_TODAY_SEE = "fullscreen_type_today_see"
const val FULLSCREEN_TYPE_TOPIC = "fullscreen_type_topic"

data class FullscreenArgument(var categoryId: Int? = null // 类型 重点/首页
                              , var navigationId: String? = null //导航，二级列表id或名称
                              , var tagId: String? = null  //标签，标签Id
                              , var albumId: String? = null //专辑，专辑id
                              , var stock : VideoStock? = null //股票 股票
) : Parcelable {
    // Nullable fields are preceded by a 1/0 presence flag
    constructor(source: Parcel) : this(
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) parcelableCreator<VideoStock>().createFromParcel(source) else null
    )

    /**
     * For example, categoryId = 3 with stock = null writes 1, then 3, then the three strings, then
     * 0, and the constructor reads back the same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (categoryId != null) {
            dest?.writeInt(1)
            dest?.writeInt(categoryId!!)
        }else {
            dest?.writeInt(0)
        }
        dest?.writeString(navigationId)
        dest?.writeString(tagId)
        dest?.writeString(albumId)
        if(stock != null) {
            dest?.writeInt(1)
            stock!!.writeToParcel(dest, 0)
        }  else{
            dest?.writeInt(0)
        }
        Unit
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FullscreenArgument> = object : Parcelable.Creator<FullscreenArgument> {
            override fun createFromParcel(source: Parcel): FullscreenArgument = FullscreenArgument(source)
            override fun newArray(size: Int): Array<FullscreenArgument?>  = arrayOfNulls(size)
        }
    }
}
