/*
 * Holds a category entry's url, subtitle and optional PageType, and lets it travel through a
 * Parcel. The target is written as a presence flag followed by the enum's name. createFromParcel
 * reads the fields back in the same order, so the write and read sequences must stay in step.
 */
package com.brisazo.vision.vsnapp.navigation

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.vsnapp.support.navigation.PageType

class HomeCategory(val url: String? = null, val subtitle: String? = null, val target: PageType? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeCategory> = HomeCategory.Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(subtitle)
        // Flag 1 means the enum name follows. Flag 0 means nothing follows, and the target is read
        // back as null.
        if (target != null) {
            dest.writeInt(1)
            dest.writeString(target.name)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<HomeCategory> {
        override fun createFromParcel(source: Parcel): HomeCategory {
            return HomeCategory(
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else java.lang.Enum.valueOf(PageType::class.java, source.readString())
            )
        }

        override fun newArray(size: Int): Array<HomeCategory?> {
            return arrayOfNulls(size)
        }
    }
}
