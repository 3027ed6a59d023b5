/*
 * Describes an activity by id, name, topic and template, whose getters never return null, and
 * parcels these four fields in one fixed order; the class is open for subclassing.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

open class VideoActivityModel() :Parcelable {
    /**
     * Each getter swaps a stored null for "" or a new VideoTopic, so callers need no null checks.
     */
    var id: String? = null
        get() = field ?: ""
    var name: String? = null
        get() = field ?: ""
    var topic: VideoTopic? = null
        get() = field ?: VideoTopic()
    var template: String? = null
        get() = field ?: ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        topic = parcel.readParcelable(VideoTopic::class.java.classLoader)
        template = parcel.readString()
    }

    /**
     * Does nothing when parcel is null; the write order must match the Parcel constructor, and
     * because the topic getter is never null, a default VideoTopic is written even when none was
     * set.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(id)
        parcel?.writeString(name)
        parcel?.writeParcelable(topic, flags)
        parcel?.writeString(template)
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoActivityModel> {
        override fun createFromParcel(parcel: Parcel): VideoActivityModel {
            return VideoActivityModel(parcel)
        }

        override fun newArray(size: Int): Array<VideoActivityModel?> {
            return arrayOfNulls(size)
        }
    }
}
