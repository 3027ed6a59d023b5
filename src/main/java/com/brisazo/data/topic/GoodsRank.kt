/*
 * Holds one ranked product entry for a topic and presents it through ITopicRankItem, choosing
 * which cover to show. As a Parcelable, writeToParcel writes each field in a fixed order and
 * CREATOR reads them back in exactly that order, so both must change together. Nullable numbers
 * and the enum each carry an int presence flag: 1 followed by the value, or 0 alone.
 */
package com.brisazo.data.topic

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.pay.ProductType

class GoodsRank(
    var productId: Long? = null,
    var title: String? = null,
    var cover: String? = null,
    var originPrice: Double? = null,
    var price: Double? = null,
    var nickname: String? = null,
    var authorId: String? = null,
    var detailLink: String? = null,
    var score: Float? = null,
    var count: Int? = null,

    var targetId: Long? = null,
    var targetType: ProductType? = null,
    var recommendedCover: String? = null,
) : ITopicRankItem, Parcelable {
    override val realProductId: Long?
        get() = productId

    override val realCover: String?
        get() = when (targetType) {
            // Only album entries use recommendedCover, and only when it has non-blank text; for
            // example ALBUM with recommendedCover " " falls back to cover, and any other
            // targetType, including null, uses cover.
            ProductType.ALBUM -> if (recommendedCover.isNullOrBlank()) cover else recommendedCover
            else -> cover
        }

    override val realTitle: String?
        get() = title

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag lets the reader tell null from a real value: a null productId writes only 0,
        // while 42 writes 1 and then 42L.
        if (productId != null) {
            parcel.writeInt(1)
            parcel.writeLong(productId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(cover)
        if (originPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(originPrice!!)
        } else {
            parcel.writeInt(0)
        }

        if (price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(nickname)
        parcel.writeString(authorId)
        parcel.writeString(detailLink)

        if (score != null) {
            parcel.writeInt(1)
            parcel.writeFloat(score!!)
        } else {
            parcel.writeInt(0)
        }

        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count!!)
        } else {
            parcel.writeInt(0)
        }

        if (targetId != null) {
            parcel.writeInt(1)
            parcel.writeLong(targetId!!)
        } else {
            parcel.writeInt(0)
        }

        if (targetType != null) {
            parcel.writeInt(1)
            // The enum is written by its constant name, so the reader's valueOf must find that
            // same name in ProductType.
            parcel.writeString(targetType!!.name)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(recommendedCover)
    }

    companion object CREATOR : Parcelable.Creator<GoodsRank> {
        override fun createFromParcel(parcel: Parcel): GoodsRank {
            // Arguments follow the constructor order, which matches the write order; each
            // readInt() consumes a presence flag before the optional value after it is read.
            return GoodsRank(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else ProductType.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<GoodsRank?> {
            return arrayOfNulls(size)
        }
    }
}
