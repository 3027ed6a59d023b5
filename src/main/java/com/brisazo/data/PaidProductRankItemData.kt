/*
 * Carries one ranked product entry, with cover, live status, nickname, prices, popularity, rating
 * and link, and makes it Parcelable so it can pass between Android components. writeToParcel and
 * createFromParcel must handle the fields in the same order. Each nullable number or enum is
 * preceded by an int flag, 1 for present and 0 for null, while strings are written directly.
 * isHaveUnderLinePrice reports whether originPrice is positive and differs from price.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 实盘排行榜列表项
 */
class PaidProductRankItemData(
    var cover: String? = null,//商品封面
    var liveStatus: LiveStatus? = null,//直播状态
    var nickname: String? = null,//昵称
    var number: Int? = null,//购买人数
    var originPrice: Double? = null,//尊享课程原价
    var price: Double? = null,//尊享课程价格
    var popularity: Double? = null,//人气
    var productId: Int? = null,//对应id
    var subTitle: String? = null,//商品名称
    var title: String? = null,//标题
    var tagName: String? = null,//标签
    var score: Float? = null,//评分
    var count: Int? = null,//评论数
    var detailLink: String? = null//详情链接
) : Parcelable {

    /**
     * 判断是否存在划线价格
     */
    fun isHaveUnderLinePrice(): Boolean = (originPrice ?: 0.0) > 0 && originPrice != price

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in this order: cover, liveStatus, nickname, number, originPrice, price, popularity,
     * productId, subTitle, title, tagName, score, count, detailLink. createFromParcel reads back
     * in that same order, which is also the constructor's parameter order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cover)
        // The enum is stored by its name, and that name must match a LiveStatus constant when it
        // is read back.
        if(liveStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(liveStatus!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(nickname)
        // The flag comes first and the value second. For example, number = 5 writes 1 then 5,
        // while null writes only 0, so the reader checks the flag before it reads a value.
        if(number != null) {
            parcel.writeInt(1)
            parcel.writeInt(number!!)
        } else {
            parcel.writeInt(0)
        }
        if(originPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(originPrice!!)
        } else {
            parcel.writeInt(0)
        }
        if(price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        } else {
            parcel.writeInt(0)
        }
        if(popularity != null) {
            parcel.writeInt(1)
            parcel.writeDouble(popularity!!)
        } else {
            parcel.writeInt(0)
        }
        if(productId != null) {
            parcel.writeInt(1)
            parcel.writeInt(productId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(subTitle)
        parcel.writeString(title)
        parcel.writeString(tagName)
        if(score != null) {
            parcel.writeInt(1)
            parcel.writeFloat(score!!)
        } else {
            parcel.writeInt(0)
        }
        if(count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(detailLink)
    }

    companion object CREATOR : Parcelable.Creator<PaidProductRankItemData> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each readInt flag and the value
         * that follows it are consumed in the order they were written. A value is read only when
         * its flag is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): PaidProductRankItemData {
            return PaidProductRankItemData(
                parcel.readString(),
                if(parcel.readInt() != 0) {
                    // valueOf throws IllegalArgumentException if no LiveStatus constant has this
                    // name. The !! relies on a name having been written after the 1 flag.
                    LiveStatus.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                parcel.readString(),
                if(parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0) {
                    parcel.readFloat()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<PaidProductRankItemData?> {
            return arrayOfNulls(size)
        }
    }
}
