/*
 * Carries a request to open the live home on a given tab, with an optional today tag event,
 * source, live category and a deep-link flag. It implements Parcelable so it can travel in
 * fragment arguments.
 */
package com.brisazo.vision.vsnapp.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.live.LiveCategory
import com.brisazo.data.today.TodayTagEventData

class LiveHomeNavigation(
    val tab: String,
    var tagEvent: TodayTagEventData? = null,
    var source: String? = null,
    val category: LiveCategory? = null,
    val fromDeepLink: Boolean = false) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order;
     * fromDeepLink is written as an int, 1 for true and 0 for false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tab)
        dest.writeParcelable(tagEvent, flags)
        dest.writeString(source)
        dest.writeParcelable(category, flags)
        dest.writeInt(if (fromDeepLink) 1 else 0)
    }

    object NavigationCreator : Parcelable.Creator<LiveHomeNavigation> {
        override fun createFromParcel(source: Parcel): LiveHomeNavigation =
                LiveHomeNavigation(source.readString(),
                        source.readParcelable<TodayTagEventData?>(LiveHomeNavigation::class.java.classLoader),
                        source.readString(),
                        source.readParcelable<LiveCategory?>(LiveHomeNavigation::class.java.classLoader),
                        source.readInt() != 0)

        override fun newArray(size: Int): Array<LiveHomeNavigation?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes a static field named CREATOR, which Android looks up when unparceling this
         * class.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<LiveHomeNavigation> = NavigationCreator
    }
}
