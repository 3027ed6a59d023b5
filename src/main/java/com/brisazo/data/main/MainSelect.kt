/*
 * Describes one column entry that Gson can read from JSON and that can be passed between Android
 * components as a Parcel. writeToParcel and CREATOR write and read the same sequence. Each
 * nullable number or boolean is preceded by a 1 or 0 presence flag, and its value is written only
 * when the flag is 1.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * select中的栏目item
 */
class MainSelect(val title: String?,
                 var icon: String?,
                 //是否支持动态穿透[nullable]
                 var dynamicSwitch: Boolean?,
                 //服务端定义的栏目id[nullable]
                 var categoryId: Int?,
                 //排序方式[nullable]
                 var sortBy: String?,
                 @SerializedName(value = "id", alternate = ["uid"])
                 val id: String?
                 ):Parcelable{

    /**
     * Trims whitespace each time it is read; a null title stays null.
     */
    val selectTitle:String?
        get() = title?.trim()

    /**
     * 是否显示发布时间
     */
    fun showPublishTime():Boolean{
        // A null sortBy gives true, "time" gives true, and any other value such as "hot" gives
        // false.
        return sortBy?.let { it == "time" }?:run { true }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.icon)
        dest.writeInt(if (this.dynamicSwitch != null) 1 else 0)
        this.dynamicSwitch?.run {
            dest.writeInt(if (this) 1 else 0)
        }
        dest.writeInt(if (this.categoryId != null) 1 else 0)
        this.categoryId?.run {
            dest.writeInt(this)
        }
        dest.writeString(this.sortBy)
        dest.writeString(this.id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainSelect> = object : Parcelable.Creator<MainSelect> {
            // The flag and value reads line up only because Kotlin evaluates constructor arguments
            // left to right, matching the write order.
            override fun createFromParcel(source: Parcel) = MainSelect(source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<MainSelect>(size)
        }
    }
}
