/*
 * Wraps a list of topics for parceling, written as a count followed by each topic in order.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable

data class NewTopicData(var list: List<NewTopic>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach { topic ->
            dest.writeParcelable(topic, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewTopicData> = Creator()
    }

    class Creator : Parcelable.Creator<NewTopicData> {
        /**
         * Reads the count, then reads that many topics, resolving them with this class's loader. A
         * null entry in the parcel fails the non-null assertion.
         */
        override fun createFromParcel(source: Parcel): NewTopicData {
            val size = source.readInt()
            val list = ArrayList<NewTopic>(size)
            (0 until size).forEach { _ ->
                list.add(source.readParcelable<NewTopic>(NewTopicData::class.java.classLoader)!!)
            }
            return NewTopicData(list)
        }

        override fun newArray(size: Int): Array<NewTopicData?> = arrayOfNulls(size)

    }
}
