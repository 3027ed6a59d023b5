/*
 * Models a tab with an id, a display name and an image resource id, and makes it Parcelable by
 * writing those three values in a fixed order that CREATOR reads back.
 */
package com.belromex.expression.data

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.coreui.SimpleTabItem

class ExpressionTab(override var id: String, override var name: String, val resId: Int) : SimpleTabItem(id, name), Parcelable {
    val imageRes: Int get() = resId

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(resId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpressionTab> {
            // Reads in write order: id, name, then resId.
            override fun createFromParcel(source: Parcel) = ExpressionTab(source.readString(), source.readString(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ExpressionTab?>(size)
        }
    }
}
