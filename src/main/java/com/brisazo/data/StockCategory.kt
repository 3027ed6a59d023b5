/*
 * Pairs a category name with an optional type and parcels them as the name, then a presence flag,
 * then the type's enum name.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

class StockCategory(
    val name: String,
    val type: StockCategoryType?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        if (type != null) {
            dest.writeInt(1)
            dest.writeString(type.name)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<StockCategory> {
        override fun createFromParcel(parcel: Parcel): StockCategory {
            // The name is asserted non-null, and the type is rebuilt with valueOf from its stored
            // name, which throws if no constant has that name.
            return StockCategory(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else StockCategoryType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<StockCategory?> {
            return arrayOfNulls(size)
        }
    }
}
