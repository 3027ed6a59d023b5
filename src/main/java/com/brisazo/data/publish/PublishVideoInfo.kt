/*
 * Holds the optional fields of a video post (ids, text, image, topic, three tag lists, events and
 * a vote) and writes and reads its own Parcelable form so it can be passed between Android
 * components. writeToParcel and Creator.createFromParcel must stay exact mirrors: every field goes
 * in one fixed order, and nullable ints and lists are preceded by a presence flag, with a count
 * for lists. The CREATOR companion hands all reads to Creator, so a new field must be added at the
 * same position in both methods.
 */
package com.brisazo.data.publish

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.brisazo.data.EventData
import com.brisazo.data.square.NewTopic
import com.brisazo.data.tag.NewTag

/**
 * All thirteen properties default to null, so any subset can be set; createFromParcel passes them
 * positionally in this order.
 */
data class PublishVideoInfo(
        val id: Int? = null,
        val title: String? = null, val image: String? = null, val videoId: String? = null,
        val topicId: Int? = null,
        val topic: NewTopic? = null,
        val topicIds: List<NewTopic>? = null,
        val matterIds: List<NewTag>? = null,
        val conceptIds: List<NewTag>? = null,
        val tagIds: List<NewTag>? = null,
        val eventList: List<EventData>? = null,
        val voteTitle: String? = null,
        val voteId: Int? = null
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable number or list is preceded by a 1/0 flag telling whether it is present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Inside run, the bare write calls go to parcel; for example, id = 5 writes 1 then 5,
        // while a null id writes only 0.
        parcel.run {
            if (id != null) {
                writeInt(1)
                writeInt(id)
            } else
                writeInt(0)
            // Strings need no flag because writeString records null itself and readString returns
            // it.
            writeString(title)
            writeString(image)
            writeString(videoId)
            if (topicId != null) {
                writeInt(1)
                writeInt(topicId)
            } else
                writeInt(0)
            // writeParcelable also stores the class name, which is why topic is read back with
            // readParcelable and a class loader.
            writeParcelable(topic, flags)


            if (topicIds != null) {
                writeInt(1)
                writeInt(topicIds.size)
                // Topic elements carry their class name, unlike the tag and event lists below, so
                // each list needs its matching read.
                topicIds.forEach { newTopic -> writeParcelable(newTopic, flags) }
            } else
                writeInt(0)
            if (matterIds != null) {
                writeInt(1)
                writeInt(matterIds.size)
                // Tags are written inline with flags 0; a list of two tags writes 1, 2, then each
                // tag's fields in turn.
                matterIds.forEach { newTag -> newTag.writeToParcel(parcel, 0) }
            } else
                writeInt(0)

            if (conceptIds != null) {
                writeInt(1)
                writeInt(conceptIds.size)
                conceptIds.forEach { newTag -> newTag.writeToParcel(parcel, 0) }
            } else
                writeInt(0)
            if (tagIds != null) {
                writeInt(1)
                writeInt(tagIds.size)
                tagIds.forEach { newTag -> newTag.writeToParcel(parcel, 0) }
            } else
                writeInt(0)
            if (eventList != null) {
                writeInt(1)
                writeInt(eventList.size)
                eventList.forEach { data -> data.writeToParcel(parcel, 0) }
            } else
                writeInt(0)
            // The vote fields come last and so must be read last.
            writeString(voteTitle)
            if (voteId != null) {
                writeInt(1)
                writeInt(voteId)
            } else
                writeInt(0)
        }
    }

    /**
     * Reads follow the write order exactly; one skipped or extra read shifts every later field.
     */
    class Creator : Parcelable.Creator<PublishVideoInfo> {
        override fun createFromParcel(parcel: Parcel): PublishVideoInfo {
            // The flag is read first in the condition, and the value is read only when the flag is
            // non-zero.
            val aId: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            val aTitle = parcel.readString()
            val aImage = parcel.readString()
            val aVideoId = parcel.readString()
            val aTopicId: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            // The class loader of PublishVideoInfo resolves the class name stored with the topic.
            val aTopic: NewTopic? = parcel.readParcelable(PublishVideoInfo::class.java.classLoader)
            // The element type is nullable because readParcelable returns a nullable value; the
            // list is cast at the return.
            val aTopicIds: ArrayList<NewTopic?>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // A count of 0 gives an empty list, which is kept distinct from the null produced
                // by a 0 flag.
                ArrayList<NewTopic?>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable(PublishVideoInfo::class.java.classLoader))
                    }
                }
            } else
                null
            // These tags were written with their own writeToParcel and no class name, so they must
            // be read with parcelableCreator<NewTag>() directly, not readParcelable.
            val aMatterIds: ArrayList<NewTag>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<NewTag>(size).apply {
                    repeat(size) {
                        add(parcelableCreator<NewTag>().createFromParcel(parcel))
                    }
                }
            } else
                null
            val aConceptIds: ArrayList<NewTag>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<NewTag>(size).apply {
                    repeat(size) {
                        add(parcelableCreator<NewTag>().createFromParcel(parcel))
                    }
                }
            } else
                null
            val aTagIds: ArrayList<NewTag>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<NewTag>(size).apply {
                    repeat(size) {
                        add(parcelableCreator<NewTag>().createFromParcel(parcel))
                    }
                }
            } else
                null
            // Events are read like the tags, through the creator generated for EventData.
            val aEventList: ArrayList<EventData>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<EventData>(size).apply {
                    repeat(size) {
                        add(parcelableCreator<EventData>().createFromParcel(parcel))
                    }
                }
            } else
                null
            val aVoteTitle = parcel.readString()
            val aVoteId: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            // The cast is unchecked because element nullability is not verified, so a null element
            // would pass through.
            @Suppress("UNCHECKED_CAST")
            return PublishVideoInfo(aId, aTitle, aImage, aVideoId, aTopicId, aTopic, aTopicIds as List<NewTopic>?, aMatterIds, aConceptIds, aTagIds, aEventList, aVoteTitle, aVoteId)
        }

        /**
         * Fills the array with nulls for the caller to populate.
         */
        override fun newArray(size: Int): Array<PublishVideoInfo?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Android looks up the creator through the static field named CREATOR, and this companion
     * passes every call to a single Creator instance.
     */
    companion object CREATOR : Parcelable.Creator<PublishVideoInfo> by Creator()
}
