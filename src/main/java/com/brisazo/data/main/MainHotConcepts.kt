/*
 * Makes a titled group of HotConcepts Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order: title, icon, uid, then a presence flag, a count and the
 * items. Any change to one side must be mirrored in the other.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

class MainHotConcepts(
    var title: String?,
    var icon: String?,
    var uid: String?,
    var datas: ArrayList<HotConcepts>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(icon)
        dest.writeString(uid)
        // A null list is written as a single 0. A non-null list is written as 1 followed by its
        // size, so an empty list comes back empty rather than null.
        if (datas != null) {
            dest.writeInt(1)
            val _size = datas !!.size
            dest.writeInt(_size)
            for (i in 0 until _size) {
                val _item = datas !![i]
                // Each item is read back by HotConcepts.CREATOR, which must consume exactly what
                // this call writes, or every later read shifts.
                _item.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<MainHotConcepts> {
        override fun createFromParcel(source: Parcel): MainHotConcepts {
            val __title = source.readString()
            val __icon = source.readString()
            val __uid = source.readString()
            var __datas: ArrayList<HotConcepts>? = null
            if (source.readInt() != 0) {
                val _size = source.readInt()
                // The list is sized from the count that was just read, before any items are added.
                __datas = ArrayList<HotConcepts>(_size)
                for (i in 0 until _size) {
                    __datas.add(HotConcepts.CREATOR.createFromParcel(source))
                }
            }
            return MainHotConcepts(__title, __icon, __uid, __datas)
        }

        override fun newArray(size: Int): Array<MainHotConcepts?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainHotConcepts> = MainHotConcepts.Creator()
    }
}
