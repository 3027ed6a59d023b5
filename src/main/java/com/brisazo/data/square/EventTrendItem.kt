/*
 * Holds one trend entry with optional ids, text, link, target type and id, a publish string, a
 * nested Target and a RoomAuthor, and turns the publish string into a time. writeToParcel and the
 * CREATOR companion form a matched pair. Each nullable number or object is written as an int flag
 * of 1 or 0, followed by its value only when present. Strings are written directly, and
 * createFromParcel reads the fields back in the same order.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.user.RoomAuthor

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class EventTrendItem(
    val id: Long? = null,
    val traceId: Long? = null,
    val trend: String? = null,
    val link: String? = null,
    val targetType: TargetType? = null,
    val targetId: Long? = null,
    val publishedAt: String? = null,
    val target: Target? = null,
    val author: RoomAuthor? = null
) : Parcelable {

    /**
     * The value is recomputed on every read. A null publishedAt, or one that DateTime.parse
     * rejects, yields the current instant, so such items report a different time at each call. A
     * parsed value keeps its instant and is shown in the Asia/Shanghai zone.
     */
    val publishTime: DateTime
        get() {
            val dateTime = publishedAt ?: return DateTime.now()
            return try {
                DateTime.parse(dateTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } catch (e: Exception) {
                DateTime.now()
            }
        }

    /**
     * This nested parcelable holds a title, an image and an optional duration; EventTrendItem
     * writes it inline after its own flag.
     */
    class Target(
        val title: String? = null,
        val image: String? = null,
        val duration: Int? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(image)
            // A presence flag precedes the optional duration
            if (duration != null) {
                dest.writeInt(1)
                dest.writeInt(duration)
            } else {
                dest.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Target> {
            /**
             * Reads title, image, then the duration flag; a flag of 0 leaves duration null and
             * consumes no further int.
             */
            override fun createFromParcel(parcel: Parcel): Target {
                return Target(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<Target?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each optional value is preceded by a presence flag
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        if (traceId != null) {
            dest.writeInt(1)
            dest.writeLong(traceId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(trend)
        dest.writeString(link)
        // The enum is stored by name, so the valueOf call in createFromParcel needs that name to
        // still match a TargetType constant.
        if (targetType != null) {
            dest.writeInt(1)
            dest.writeString(targetType.name)
        } else {
            dest.writeInt(0)
        }
        if (targetId != null) {
            dest.writeInt(1)
            dest.writeLong(targetId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(publishedAt)
        // Target writes its fields straight into the same parcel with no length prefix, so the
        // reader must consume them at this exact point.
        if (target != null) {
            dest.writeInt(1)
            target.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (author != null) {
            dest.writeInt(1)
            author.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<EventTrendItem> {
        override fun createFromParcel(parcel: Parcel): EventTrendItem {
            // Argument order mirrors writeToParcel, with each flag read before its value. For a
            // null id the reader sees 0 and skips the long, so the next int read is the flag for
            // traceId.
            return EventTrendItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) TargetType.valueOf(parcel.readString() as String) else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) Target.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) RoomAuthor.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<EventTrendItem?> {
            return arrayOfNulls(size)
        }
    }
}
