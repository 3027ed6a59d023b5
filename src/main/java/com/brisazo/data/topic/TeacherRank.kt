/*
 * Ranks a teacher by score and takes cover and title from the author's avatar and nickname. Every
 * nullable field is parcelled behind an int presence flag. createFromParcel must read the fields
 * in the order writeToParcel writes them: id, score, isFollowed, author.
 */
package com.brisazo.data.topic

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.RoomAuthor

class TeacherRank(
    val id: Long? = null,
    var score: Int? = null,
    var isFollowed: Boolean? = null,
    var author: RoomAuthor ? = null,
) : ITopicRankItem {
    override val realCover: String?
        get() = author?.avatar
    override val realTitle: String?
        get() = author?.nickname

    /**
     * A null author counts as not living.
     */
    fun isLiving() = author?.isLiving ?: false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherRank> = Creator()
    }

    class Creator : Parcelable.Creator<TeacherRank> {

        override fun createFromParcel(parcel: Parcel): TeacherRank {
            // Each field reads a flag first; isFollowed then reads a second int where nonzero
            // means true, and author is handed to RoomAuthor.CREATOR.
            return TeacherRank(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) RoomAuthor.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<TeacherRank?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // each nullable value is preceded by a presence flag
            val id = id
            if (id != null) {
                writeInt(1)
                writeLong(id)
            } else {
                writeInt(0)
            }
            val score = score
            if (score != null) {
                writeInt(1)
                writeInt(score)
            } else {
                writeInt(0)
            }
            val isFollowed = isFollowed
            if (isFollowed != null) {
                writeInt(1)
                // The boolean is stored as an int, 1 or 0, after its flag, so a followed value
                // writes 1 then 1.
                writeInt(if (isFollowed) 1 else 0)
            } else {
                writeInt(0)
            }
            val author = author
            if (author != null) {
                writeInt(1)
                // The author writes its own fields inline, which RoomAuthor.CREATOR reads back.
                author.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
