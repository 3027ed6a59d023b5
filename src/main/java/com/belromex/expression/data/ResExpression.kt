/*
 * Represents an expression backed by a drawable resource id; it parcels the unique key and name as
 * strings, then resId as an int.
 */
package com.belromex.expression.data

import android.os.Parcel
import android.os.Parcelable

class ResExpression(override val unique: String, override val name: String, val resId: Int) : Expression(unique, name), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unique)
        dest.writeString(name)
        dest.writeInt(resId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResExpression> {
            // Reads string, string, int in writeToParcel's order; reordering one side alone mixes
            // up the fields.
            override fun createFromParcel(source: Parcel) = ResExpression(source.readString(), source.readString(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ResExpression>(size)
        }
    }
}
