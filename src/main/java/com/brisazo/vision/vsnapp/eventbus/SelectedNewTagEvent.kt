/*
 * Carries up to four optional lists of selected tags and, as a Parcelable, can be written into and
 * rebuilt from a Parcel. writeToParcel emits the lists in the fixed order groupTag, tags, bkTags,
 * stockTags, and CREATOR.createFromParcel reads them back in that same order, so the two must be
 * changed together. Equality and hashing compare the lists by content, and a null list is not
 * equal to an empty one.
 */
package com.brisazo.vision.vsnapp.eventbus

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.tag.NewTag

class SelectedNewTagEvent(
    val groupTag: List<NewTag>? = null,
    val tags: List<NewTag>? = null,
    val bkTags: List<NewTag>? = null,
    val stockTags: List<NewTag>? = null
) : Parcelable {
    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each list is written as a presence flag, followed by its size and items when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a two-item groupTag writes 1, 2 and then both tags; an empty list writes 1,
        // 0 and no items, so it comes back empty rather than null.
        if (groupTag != null) {
            parcel.writeInt(1)
            parcel.writeInt(groupTag.size)
            for (tag in groupTag) {
                parcel.writeParcelable(tag, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (tags != null) {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            for (tag in tags) {
                parcel.writeParcelable(tag, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (bkTags != null) {
            parcel.writeInt(1)
            parcel.writeInt(bkTags.size)
            for (tag in bkTags) {
                parcel.writeParcelable(tag, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (stockTags != null) {
            parcel.writeInt(1)
            parcel.writeInt(stockTags.size)
            for (tag in stockTags) {
                parcel.writeParcelable(tag, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * List equality compares elements in order, so the same tags in a different order make the
     * events unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedNewTagEvent) return false

        if (groupTag != other.groupTag) return false
        if (tags != other.tags) return false
        if (bkTags != other.bkTags) return false
        if (stockTags != other.stockTags) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupTag?.hashCode() ?: 0
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (bkTags?.hashCode() ?: 0)
        result = 31 * result + (stockTags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectedNewTagEvent(groupTag=$groupTag, tags=$tags, bkTags=$bkTags, stockTags=$stockTags)"
    }

    /**
     * Rebuilds an event by reading, for each list, a presence flag and, when nonzero, a size
     * followed by that many tags; the reads must mirror the writes exactly, or later lists pick up
     * the wrong integers.
     */
    companion object CREATOR : Parcelable.Creator<SelectedNewTagEvent> {
        override fun createFromParcel(input: Parcel): SelectedNewTagEvent {
            var groupTag: ArrayList<NewTag>? = null
            var tags: ArrayList<NewTag>? = null
            var bkTags: ArrayList<NewTag>? = null
            var stockTags: ArrayList<NewTag>? = null
            // A zero flag leaves the list null and consumes no size; any nonzero flag means a size
            // follows.
            if (input.readInt() != 0) {
                val size = input.readInt()
                groupTag = ArrayList(size)
                // Counts down from size, so a size of 0 adds nothing and yields an empty list.
                var i = size
                while (i != 0) {
                    groupTag.add(input.readParcelable(SelectedNewTagEvent::class.java.classLoader))
                    i--
                }
            }
            if (input.readInt() != 0) {
                val size = input.readInt()
                tags = ArrayList(size)
                var i = size
                while (i != 0) {
                    tags.add(input.readParcelable(SelectedNewTagEvent::class.java.classLoader))
                    i--
                }
            }
            if (input.readInt() != 0) {
                val size = input.readInt()
                bkTags = ArrayList(size)
                var i = size
                while (i != 0) {
                    bkTags.add(input.readParcelable(SelectedNewTagEvent::class.java.classLoader))
                    i--
                }
            }
            if (input.readInt() != 0) {
                val size = input.readInt()
                stockTags = ArrayList(size)
                var i = size
                while (i != 0) {
                    stockTags.add(input.readParcelable(SelectedNewTagEvent::class.java.classLoader))
                    i--
                }
            }
            return SelectedNewTagEvent(groupTag, tags, bkTags, stockTags)
        }

        /**
         * Supplies an array of nulls of the requested length for the Parcelable framework.
         */
        override fun newArray(size: Int): Array<SelectedNewTagEvent?> {
            return arrayOfNulls(size)
        }
    }
}
