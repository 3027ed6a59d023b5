/*
 * Album model that derives display values such as cover, price and promotion state from its raw
 * fields, and moves between Android components through a hand-written Parcel format. writeToParcel
 * and CREATOR.createFromParcel must walk the same fields in the same order. Each nullable value is
 * preceded by an int flag (1 present, 0 absent), and booleans travel as 0/1 ints. The source field
 * picks the pricing path: it switches producePrice between amount and price, and turns isPromotion
 * off for the XINHUA source.
 */
package com.brisazo.data.album

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import android.text.TextUtils

import com.brisazo.data.AppraiseInfo
import com.brisazo.data.IVideoItem
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.user.ITrackShow

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * 专辑
 */

const val SOURCE_GU_PAI = "VISION"
/**
 * isXinHuaWang compares source to this value with exact, case-sensitive string equality, so a
 * source of "xinhua" takes the non-Xinhua pricing path.
 */
const val SOURCE_XIN_HUA_WANG = "XINHUA"

/**
 * Every constructor parameter has a default, so callers can build an album from only some fields.
 * createFromParcel passes all 32 values by position, so adding or reordering a parameter means
 * updating that call and both parcel methods together.
 */
class AlbumDetailInfo constructor(

        //专辑的id
        val id: Int? = null,

        //创建时间
        val createdAt: String? = null,

        //更新时间
        val updatedAt: String? = null,

        //描述
        val description: String? = null,

        //专辑名称
        val name: String? = null,

        //专辑封面URL
        val cover: String? = null,

        // 专辑推荐封面图片
        var recommendedCover: String? = null,

        //跳转的链接，进入专辑的视频笔记流
        val jumpUrl: String? = null,

        //关注数量
        var followCount: Int = 0,

        //视频笔记数量
        var videoCount: Int = 0,

        var playCount: Int = 0,

        //是否已经订阅
        var isSubscribe: Boolean? = false,

        //是否已经发布
        var isPublished: Boolean = true,

        //是否是收费专辑
        var shouldPay: Boolean? = null,

        //当前售价
        var amount: Double = 0.0,

        //原销售价
        var originAmount: Double = 0.0,

        //库存
        var remainStock: Int = 0,

        //该专辑被购买的数量
        var purchaseCount: Int? = 0,

        val consumeProduct: ConsumeProduct? = null,

        //专辑介绍
        val introduction: String? = null,

        //专辑介绍图
        val introductionCover: List<AlbumUrl>? = null,

        //创建专辑的作者
        val author: FollowAnchorInfo? = null,

        //该用户是否看过该专辑的视频，以及看过的进度（0-1）
        var progress: Double? = null,

        val shareTitle: String? = null,

        val shareSubTitle: String? = null,

        //图片链接
        val shareIcon: String? = null,

        val source: String? = null,

        val price: Float? = null,

        val ratingInfo: AppraiseInfo? = null,

        val activityName: String? = null,

        val hasShareIcon: Boolean? = null,

        val businessWechatInfo: String? = null

) : IVideoItem, Parcelable, ITrackShow {

    /**
     * Albums report no last time and no data type, since both getters always return null.
     */
    override val lastTime: Long?
        get() = null

    override val theDataType: String?
        get() = null

    /**
     * Constant 1 for every album, whatever its field values.
     */
    override val itemType: Int
        get() = 1

    /**
     * Prefers recommendedCover unless it is null, empty or whitespace only. For example,
     * recommendedCover " " falls back to cover, which may itself be null.
     */
    val albumCover: String?
        get() = if (!recommendedCover.isNullOrBlank()) recommendedCover else cover

    //非新华网的为amount 新华网的要取price来当amount
    val producePrice : Float get() = if(isXinHuaWang) {
        // Xinhua albums price from price, and a missing price reads as 0. For example, source
        // XINHUA with price null gives 0.0f even when amount is 9.9.
        price?.toFloat() ?: 0.0f
    } else {
        // Other sources narrow the Double amount to Float, so 9.9 becomes 9.9f with possible
        // rounding in the last digits.
        amount.toFloat()
    }

    // 是否有促销活动
    val promotion : Boolean
        get() = consumeProduct?.amount != consumeProduct?.originAmount && shouldPayUnbought

    //促销的活动名 - 限时购
    val promotionName: String
        get() = if (!activityName.isNullOrBlank()) activityName else "限时购"

    // 是否打折 - 活动
    val isPromotion: Boolean get() = !isXinHuaWang && amount != originAmount


    // 是否需要购买了，但是未购买
    val shouldPayUnbought: Boolean
        get() = shouldPay == true && !(consumeProduct?.hadPurchased ?: false)


    private var _isTrackShown = false
    override var isTrackShown: Boolean
        get() = _isTrackShown
        set(value) {_isTrackShown = _isTrackShown} // ignore

    /**
     * Drives producePrice and isPromotion; a null source is never Xinhua.
     */
    val isXinHuaWang: Boolean get() = this.source == SOURCE_XIN_HUA_WANG

    /**
     * No file descriptors are written, so the flags bitmask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not forwarded, and nested objects are written with 0. If the read
     * sequence in createFromParcel differs by one field, every later field shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, id 42 writes 1 then 42, while id null writes only 0, and the reader then
        // does not read a value int.
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id!!)
        } else {
            dest.writeInt(0)
        }
        // writeString records null itself, so string fields need no presence flag.
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeString(description)
        dest.writeString(name)
        dest.writeString(cover)
        dest.writeString(recommendedCover)
        dest.writeString(jumpUrl)
        dest.writeInt(followCount)
        dest.writeInt(videoCount)
        dest.writeInt(playCount)
        // A Boolean? takes two ints when present, flag 1 then 1 for true or 0 for false; null
        // takes a single 0.
        if (isSubscribe != null) {
            dest.writeInt(1)
            dest.writeInt(if (isSubscribe!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        // A non-null Boolean goes as one int with no flag.
        dest.writeInt(if (isPublished) 1 else 0)
        if (shouldPay != null) {
            dest.writeInt(1)
            dest.writeInt(if (shouldPay!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeDouble(amount)
        dest.writeDouble(originAmount)
        dest.writeInt(remainStock)
        if (purchaseCount != null) {
            dest.writeInt(1)
            dest.writeInt(purchaseCount!!)
        } else {
            dest.writeInt(0)
        }
        // Nested objects write their own fields inline after the flag, so their layout must match
        // what their own creator reads.
        if (consumeProduct != null) {
            dest.writeInt(1)
            consumeProduct.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(introduction)
        // Writes flag, element count, then each AlbumUrl inline. An empty list writes 1 and 0 and
        // comes back as an empty list, not null.
        if (introductionCover != null) {
            dest.writeInt(1)
            dest.writeInt(introductionCover!!.size)
            for (v in introductionCover!!) {
                v.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (author != null) {
            dest.writeInt(1)
            author.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (progress != null) {
            dest.writeInt(1)
            dest.writeDouble(progress!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(shareTitle)
        dest.writeString(shareSubTitle)
        dest.writeString(shareIcon)
        dest.writeString(source)
        // Price gets its own flag so a missing price stays distinct from 0.0f after the round
        // trip.
        if(price != null) {
            dest.writeInt(1)
            dest.writeFloat(price!!)
        }else{
            dest.writeInt(0)
        }
        if (ratingInfo != null) {
            dest.writeInt(1)
            ratingInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(activityName)
        if (hasShareIcon != null) {
            dest.writeInt(1)
            dest.writeInt(if (hasShareIcon!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        // Last field written; anything appended here must also be read last in createFromParcel.
        dest.writeString(businessWechatInfo)

    }

    /**
     * Converts an ISO-8601 timestamp to epoch milliseconds, and null or empty input yields the
     * current time. withZone changes only the zone used for display, so the returned millis equal
     * the parsed instant. Unparsable text makes DateTime.parse throw IllegalArgumentException.
     */
    fun formatMill(publishTime: String?): Long {
        val beginDateTime: DateTime = if (TextUtils.isEmpty(publishTime)) {
            DateTime.now()
        } else {
            DateTime.parse(publishTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
        }
        return beginDateTime.millis
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<AlbumDetailInfo> = object : Parcelable.Creator<AlbumDetailInfo> {
            override fun createFromParcel(source: Parcel): AlbumDetailInfo {
                // The flag int is read first, and only when it is non-zero is a second int
                // consumed as the value.
                val id: Int? = if(source.readInt() != 0) source.readInt() else null
                val createdAt: String? = source.readString()
                val updatedAt: String? = source.readString()
                val description: String? = source.readString()
                val name: String? = source.readString()
                val cover: String? = source.readString()
                val recommendedCover: String? = source.readString()
                val jumpUrl: String? = source.readString()
                val followCount: Int = source.readInt()
                val videoCount: Int = source.readInt()
                val playCount: Int = source.readInt()
                // Mirrors the two-int Boolean? layout: flag, then 0/1 for the value.
                val isSubscribe: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
                val isPublished: Boolean = source.readInt() != 0
                val shouldPay: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
                val amount = source.readDouble()
                val originAmount = source.readDouble()
                val remainStock: Int = source.readInt()
                val purchaseCount: Int? = if (source.readInt() != 0) source.readInt() else null
                val consumeProduct = if (source.readInt() != 0) ConsumeProduct.CREATOR.createFromParcel(source) else null
                val intro: String? = source.readString()
                // Reads the count, then exactly that many AlbumUrl entries. A count of 0 yields an
                // empty list.
                val introCover: ArrayList<AlbumUrl>? = if (source.readInt() != 0) {
                    val size: Int = source.readInt()
                    ArrayList<AlbumUrl>(size).apply {
                        var s = size
                        // Counts down from size, so the loop body runs exactly size times.
                        while (s != 0) {
                            add(AlbumUrl.CREATOR.createFromParcel(source))
                            s--
                        }
                    }
                } else null
                val author = if (source.readInt() != 0) FollowAnchorInfo.CREATOR.createFromParcel(source) else null
                val progress = if (source.readInt() != 0) source.readDouble() else null
                val shareTitle: String? = source.readString()
                val shareSubTitle: String? = source.readString()
                val shareIcon: String? = source.readString()
                // Named with a trailing underscore so it does not clash with the Parcel parameter
                // called source.
                val source_: String? = source.readString()
                val price: Float? = if(source.readInt() != 0) source.readFloat() else null
                // AppraiseInfo is rebuilt through the parcelize parcelableCreator lookup rather
                // than a CREATOR field on the class, consuming the bytes its writeToParcel
                // produced.
                val apprasieInfo: AppraiseInfo? = if (source.readInt() != 0) parcelableCreator<AppraiseInfo>().createFromParcel(source) else null
                val actvityName: String? = source.readString()
                val hasShareIcon = if (source.readInt() != 0) source.readInt() != 0 else null
                val businessWeChatInfo: String? = source.readString()
                // Arguments are positional and must line up with the constructor's parameter
                // order.
                return AlbumDetailInfo(id, createdAt, updatedAt, description, name, cover, recommendedCover, jumpUrl, followCount, videoCount,
                        playCount,isSubscribe, isPublished, shouldPay, amount, originAmount, remainStock, purchaseCount, consumeProduct,
                        intro, introCover, author, progress, shareTitle, shareSubTitle, shareIcon, source_, price, apprasieInfo, actvityName, hasShareIcon, businessWeChatInfo)
            }

            // Returns a null-filled array of the requested length for the Parcelable framework to
            // fill.
            override fun newArray(size: Int): Array<AlbumDetailInfo?>{
                return arrayOfNulls(size)
            }
        }
    }
}
