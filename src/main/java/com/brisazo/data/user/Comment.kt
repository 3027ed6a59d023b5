/*
 * Models a comment on a target such as a short video, with its author, content, like state and an
 * optional parent comment, and passes it between Android components as a Parcelable. Most nullable
 * fields have getters that substitute 0, an empty string, false or a new object, so readers never
 * get null. The Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.video.ShortVideo

class Comment() : Parcelable {
    var id: Int? = null
        get() = field ?: 0
    var createdAt: String? = null
        get() = field ?: ""
    var userId: String? = null
        get() = field ?: ""
    var targetType: String? = null
        get() = field ?: ""
    var targetId: Int? = null
        get() = field ?: 0
    /**
     * When target or user is null, each read builds a fresh empty object, so changes made to that
     * object are lost.
     */
    var target: ShortVideo? = null
        get() = field ?: ShortVideo()
    var user: User? = null
        get() = field ?: User()
    var status: String? = null
        get() = field ?: ""
    var likeCount: Int? = null
        get() = field ?: 0
    var isAuthor: Boolean? = null
        get() = field ?: false
    var isChosen: Boolean? = null
        get() = field ?: false
    var content: Content? = null
        get() = field ?: Content()
    var parentId: Long? = null
        get() = field ?: 0L
    /**
     * Unlike most fields, parent has no defaulting getter and may stay null; it is parceled
     * recursively.
     */
    var parent: Comment? = null
    var isLiked: Boolean? = false
        get() = field ?: false
    var subCount: Int = 0
    var rootId: Long? = null
        get() = field ?: 0L

    /**
     * Content is never parceled, so the content getter on a restored comment returns an empty
     * Content.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        createdAt = parcel.readString()
        userId = parcel.readString()
        targetType = parcel.readString()
        targetId = parcel.readInt()
        target = parcel.readParcelable(ShortVideo::class.java.classLoader)
        user = parcel.readParcelable(User::class.java.classLoader)
        status = parcel.readString()
        likeCount = parcel.readInt()
        isAuthor = parcel.readByte() != 0.toByte()
        isChosen = parcel.readByte() != 0.toByte()
        parentId = parcel.readLong()
        parent = parcel.readParcelable(Comment::class.java.classLoader)
        isLiked = parcel.readByte() != 0.toByte()
        subCount = parcel.readInt()
        rootId = parcel.readLong()
    }

    /**
     * Booleans are written as bytes 1 or 0, and missing numbers are written as 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id ?: 0)
        parcel.writeString(createdAt)
        parcel.writeString(userId)
        parcel.writeString(targetType)
        parcel.writeInt(targetId ?: 0)
        parcel.writeParcelable(target, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeString(status)
        parcel.writeInt(likeCount ?: 0)
        parcel.writeByte(if (isAuthor == true) 1 else 0)
        parcel.writeByte(if (isChosen == true) 1 else 0)
        parcel.writeLong(parentId ?: 0)
        parcel.writeParcelable(parent, flags)
        parcel.writeByte(if (isLiked == true) 1 else 0)
        parcel.writeInt(subCount)
        parcel.writeLong(rootId ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds the comment text plus image lists and matching height and width lists.
     */
    class Content {
        var text: String = ""
        var images: List<String>? = null
        var originImages: List<String>? = null
        var imageHeight: List<Int>? = null
        var imageWidth: List<Int>? = null
    }

    /**
     * Android finds this static CREATOR when it rebuilds a Comment from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

}
