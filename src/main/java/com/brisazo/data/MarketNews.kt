/*
 * A Parcelable news item with its author and its stocks, both as a list and as a keyed map.
 * writeToParcel and createFromParcel must walk the fields in the same order, using presence flags
 * for the nullable ones. NewsUser is written inline through its own writeToParcel and CREATOR.
 * toNewComment maps the item onto the comment model, and the cached span fields stay out of the
 * Parcel.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned

import com.brisazo.data.user.NewComment

import java.util.ArrayList
import java.util.LinkedHashMap

class MarketNews(
        val id: String,
        val createAt: String?,
        val text: String?,
        var likeCount: Int,
        var commentCount: Int,
        var hasLiked: Boolean?,
        var user: NewsUser?,
        var isRecommend: Boolean?,
        val stockList: List<VisionStock>? = null,
        val stocks: Map<String, VisionStock>? = null
) : Parcelable {

    /**
     * These cached spans are never parceled, so an instance rebuilt from a Parcel starts with both
     * spans null and clipSpanIsAllFlag true.
     */
    var allSpanText: Spanned? = null
    var clipSpanText: Spanned? = null
    var clipSpanIsAllFlag = true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createAt)
        parcel.writeString(text)
        parcel.writeInt(likeCount)
        parcel.writeInt(commentCount)
        // Each nullable field is written as a 1/0 presence int, with the value following only when
        // it is present; the reader checks the same flags in the same sequence.
        parcel.writeInt(if (hasLiked != null) 1 else 0)
        if (hasLiked != null)
            parcel.writeInt(if (hasLiked!!) 1 else 0)

        parcel.writeInt(if (user != null) 1 else 0)
        if (user != null)
            // The user is written inline with no class tag, so the reader must call
            // NewsUser.CREATOR.createFromParcel directly instead of readParcelable.
            user!!.writeToParcel(parcel, 0)

        parcel.writeInt(if (isRecommend != null) 1 else 0)
        if (isRecommend != null)
            parcel.writeInt(if (isRecommend!!) 1 else 0)


        // The list is written as a flag, then its size, then each element, so an empty list (flag
        // 1, size 0) stays distinct from null.
        parcel.writeInt(if (stockList != null) 1 else 0)
        stockList?.also { list ->
            parcel.writeInt(list.size)
            list.forEach { vs ->
                parcel.writeParcelable(vs, flags)
            }
        }


        // Each map entry is written key first, then value; reading into a LinkedHashMap keeps the
        // written iteration order.
        parcel.writeInt(if (stocks != null) 1 else 0)
        stocks?.also { map ->
            parcel.writeInt(map.size)
            for ((key, value) in map) {
                parcel.writeString(key)
                parcel.writeParcelable(value, flags)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketNews> {
        override fun createFromParcel(parcel: Parcel): MarketNews {
            // Fields are read in exactly the write order, and the id is required, so a null id
            // string makes the !! throw.
            return MarketNews(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) NewsUser.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) ArrayList<VisionStock>().also { list ->
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            // This class's loader resolves the element type, and a null element
                            // fails the !! check.
                            list.add(parcel.readParcelable(MarketNews::class.java.classLoader)!!)
                        }
                    } else null,
                    if (parcel.readInt() != 0) LinkedHashMap<String, VisionStock>().also { map ->
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            map[parcel.readString()!!] = parcel.readParcelable(MarketNews::class.java.classLoader)!!
                        }
                    } else null
            )
        }

        override fun newArray(size: Int): Array<MarketNews?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The id string must parse as an integer: "42" gives 42, while anything else makes toInt
     * throw. A null hasLiked becomes false, the same stocks map is shared, and stockList is not
     * carried over.
     */
    fun toNewComment(): NewComment = NewComment().apply {
        id = this@MarketNews.id.toInt()
        this.createdAt = this@MarketNews.createAt
        this.content = NewComment.Content(
                text = this@MarketNews.text
        )
        this.likeCount = this@MarketNews.likeCount
        this.commentCount = this@MarketNews.commentCount
        this.isLiked = this@MarketNews.hasLiked ?: false
        this.stocks = this@MarketNews.stocks
        this.isRecommend = this@MarketNews.isRecommend
        this.user = this@MarketNews.user?.toCommentUser()
    }
}
