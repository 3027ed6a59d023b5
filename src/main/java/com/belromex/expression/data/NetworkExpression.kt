/*
 * Represents an expression whose image is fetched from a URL, made Parcelable by writing its
 * unique key, name and url as three strings.
 */
package com.belromex.expression.data

import android.os.Parcel
import android.os.Parcelable

class NetworkExpression(override val unique: String, override val name: String, val url: String) : Expression(unique, name), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unique)
        dest.writeString(name)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NetworkExpression> {
            // Reads the strings back in writeToParcel's order, so both methods must change
            // together.
            override fun createFromParcel(source: Parcel) = NetworkExpression(source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<NetworkExpression>(size)
        }
    }
}
