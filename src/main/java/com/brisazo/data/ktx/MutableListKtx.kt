/*
 * Parcel helpers that build a Parcelable.Creator for T by reflection and read an untyped list back
 * as a List of T.
 */
package com.brisazo.data.ktx

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T : Parcelable> parcelableCreatorOf():Parcelable.Creator<T> {
    return object: Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel?): T {
            // T must declare a constructor taking a Parcel, or newInstance throws.
            return T::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
        }
        override fun newArray(size: Int): Array<T?> {
            return arrayOfNulls<T>(size)
        }
    }
}
inline fun <reified T : Any> Parcel.readMutableList(): List<T> {
    val list = readArrayList(T::class.java.classLoader)
    // Items that are null or not T are dropped silently.
    return list.mapNotNull { (it as? T) }
}
