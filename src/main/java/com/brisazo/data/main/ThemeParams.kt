/*
 * Holds the parameters for opening a theme page and passes them as a Parcelable. Each field
 * defaults to empty, zero or false and can be set through either constructor. The parcel
 * constructor delegates to the full constructor and reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

class ThemeParams: Parcelable {

    var id: String = ""
    var type: Int = 0
    var title: String = ""
    var isRecommendPage: Boolean = false
    var categoryId: String? = null

    constructor() {}

    constructor(id: String = "", type: Int = 0, title: String = "", isRecommendPage: Boolean = false, categoryId: String? = null) {
        this.id = id
        this.type = type
        this.title = title
        this.isRecommendPage = isRecommendPage
        this.categoryId = categoryId
    }

    /**
     * id and title are asserted non-null, and isRecommendPage comes back true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(title)
        // Written as 1 or 0 to match the nonzero test in the parcel constructor.
        parcel.writeInt(if (isRecommendPage) 1 else 0)
        parcel.writeString(categoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThemeParams> {
        override fun createFromParcel(parcel: Parcel): ThemeParams {
            return ThemeParams(parcel)
        }

        override fun newArray(size: Int): Array<ThemeParams?> {
            return arrayOfNulls(size)
        }
    }

}
