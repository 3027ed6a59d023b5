/*
 * Carries a circle post's body (text, images, mentions map, short video, stock map, article) and
 * writes its Parcelable form by hand. writeToParcel and CREATOR.createFromParcel must walk the
 * fields in the same order: text, images, at, video, stocks, article. Each nullable collection is
 * written as a presence int and then a size. Images and the article are written inline by their
 * own writeToParcel, so the reader calls their creators directly instead of readParcelable. A new
 * field must be added at the same position in both methods.
 */
package com.brisazo.data.circle

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.brisazo.data.VisionStock
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo

data class CircleDynamicContent(
    var text: String?,
    var multiImages: List<CircleImage>?,
    var at: HashMap<String, String>? = null,
    var video: ShortVideo?,
    var stocks: Map<String, VisionStock>? = null,
    var article: Article? = null,
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable collection or object is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        // Copying the var property into a local lets the null check smart-cast, and the same copy
        // is used for both the size and the iteration.
        val multiImages = this@CircleDynamicContent.multiImages
        if (multiImages != null) {
            writeInt(1)
            writeInt(multiImages.size)
            // Images go inline with flags 0 and no class name, so the reader must use
            // CircleImage.CREATOR for exactly size entries.
            multiImages.forEach { image ->
                image.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
        val at = this@CircleDynamicContent.at
        if (at != null) {
            writeInt(1)
            writeInt(at.size)
            at.forEach { element ->
                writeString(element.key)
                writeString(element.value)
            }
        } else {
            writeInt(0)
        }
        // writeParcelable records the class name and handles null itself, so video needs no
        // presence flag, and readParcelable undoes it.
        writeParcelable(video, flags)
        val stocks = this@CircleDynamicContent.stocks
        if (stocks != null) {
            writeInt(1)
            writeInt(stocks.size)
            stocks.forEach { entry ->
                writeString(entry.key)
                writeParcelable(entry.value, flags)
            }
        } else {
            writeInt(0)
        }
        val article = this@CircleDynamicContent.article
        if (article != null) {
            writeInt(1)
            article.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CircleDynamicContent> =
            object : Parcelable.Creator<CircleDynamicContent> {
                override fun createFromParcel(source: Parcel): CircleDynamicContent {
                    val text = source.readString()
                    val multiImages = if (source.readInt() != 0) {
                        // The count is decremented down to zero, and a negative size from a
                        // damaged parcel makes the ArrayList constructor throw.
                        var size: Int = source.readInt()
                        with(ArrayList<CircleImage>(size)) {
                            while (0 != size) {
                                add(CircleImage.CREATOR.createFromParcel(source))
                                size--
                            }
                            this
                        }
                    } else {
                        null
                    }
                    val at = if (source.readInt() != 0) {
                        var size: Int = source.readInt()
                        with(HashMap<String, String>(size)) {
                            while (0 != size) {
                                // Key then value, matching the write order; the !! throws if
                                // either was written as null.
                                put(source.readString()!!, source.readString()!!)
                                size--
                            }
                            this
                        }
                    } else {
                        null
                    }
                    val video = source.readParcelable<ShortVideo>(CircleDynamicContent::class.java.classLoader)
                    val stocks = if (source.readInt() != 0) {
                        var size: Int = source.readInt()
                        // LinkedHashMap keeps stocks in the order they were written.
                        with(LinkedHashMap<String, VisionStock>(size)) {
                            while (0 != size) {
                                put(
                                    source.readString()!!,
                                    source.readParcelable<VisionStock>(CircleDynamicContent::class.java.classLoader)!!
                                )
                                size--
                            }
                            this
                        }
                    } else {
                        null
                    }
                    // The flag is consumed only here; parcelableCreator<Article>() reads the body written
                    // inline by Article.writeToParcel.
                    val article = if (source.readInt() != 0) parcelableCreator<Article>().createFromParcel(source) else null
                    // Example: a post with only text parcels as the text, then 0, 0, a null video
                    // marker, 0, 0.
                    return CircleDynamicContent(text, multiImages, at, video, stocks, article)
                }

                override fun newArray(size: Int): Array<CircleDynamicContent?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
