/*
 * Holds a topic record with nullable fields for its text, images, vote state, counts, stock links
 * and recommendations, and passes it between components as a Parcelable. The constructor either
 * leaves every field at its default or, when given a Parcel, reads the fields in exactly the order
 * writeToParcel writes them, so the two must always change together. calculateVote updates the
 * vote tallies in place after a user votes. The LabelTag members expose the title as a label.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import com.brisazo.data.VisionStock
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.main.MainSelect
import com.brisazo.data.video.LabelTag

const val TOPIC_TYPE_COMMUNITY = "community"

/**
 * The class is open so it can be subclassed, and calling it with no Parcel gives an empty topic
 * for callers to fill in.
 */
open class NewTopic(source: Parcel? = null) : Parcelable, LabelTag {
    var id: Int? = null
    var title: String? = null
    var description: String? = null
    var image: String? = null
    var describeImage: String? = null
    var type: Int? = null
    var onOff: Boolean? = null
    var hasVote: Boolean? = null
    var priority: Int? = null
    var sort: Long? = null
    var voteInfo: VoteInfo? = null
    var commentCount: Int? = null
    var voteCount: Int? = null
    var stock: VisionStock? = null
    var selected: MainSelect? = null
    var relations: List<String>? = null
    var cover: String? = null
    var isValid: Boolean? = null
    var tagsCount: Int? = null
    var fansCount: Int? = null
    var topicType: String? = null
    var recommendType: Int? = null
    var recommendations: ArrayList<MainRecommendation>? = null
    var relatedStock: List<VisionStock>? = null
    var stockChannel: StockChannel? = null
    var hasHotTab: Boolean = false//观点是否有hot数据
    var eventTrends: List<EventTrendItem>? = null
    var eventTraceId: Int? = null

    /**
     * The two spans are never written to the parcel, so they come back null on any copy rebuilt
     * from one and must be built again by whoever uses them.
     */
    @Transient
    var longSpan: SpannableString? = null
    @Transient
    var shortSpan: SpannableString? = null

    init {
        if (source != null) {
            id = source.readValue(Int::class.java.classLoader) as? Int
            title = source.readString()
            description = source.readString()
            image = source.readString()
            describeImage = source.readString()
            type = source.readValue(Int::class.java.classLoader) as? Int
            onOff = source.readValue(Boolean::class.java.classLoader) as? Boolean
            hasVote = source.readValue(Boolean::class.java.classLoader) as? Boolean
            priority = source.readValue(Int::class.java.classLoader) as? Int
            sort = source.readValue(Long::class.java.classLoader) as? Long
            voteInfo = source.readParcelable(VoteInfo::class.java.classLoader)
            commentCount = source.readValue(Int::class.java.classLoader) as? Int
            voteCount = source.readValue(Int::class.java.classLoader) as? Int
            stock = source.readParcelable(VisionStock::class.java.classLoader)
            selected = source.readParcelable(MainSelect::class.java.classLoader)
            relations = source.createStringArrayList()
            cover = source.readString()
            isValid = source.readValue(Boolean::class.java.classLoader) as? Boolean
            tagsCount = source.readValue(Int::class.java.classLoader) as? Int
            fansCount = source.readValue(Int::class.java.classLoader) as? Int
            topicType = source.readString()
            recommendType = source.readValue(Int::class.java.classLoader) as? Int
            // These three lists are created empty before they are read, so after unparceling they
            // are not null even when the writer had null.
            recommendations = ArrayList()
            source.readList(recommendations as MutableList<Any?>, MainRecommendation::class.java.classLoader)
            relatedStock = ArrayList()
            source.readList(relatedStock as ArrayList<*>, VisionStock::class.java.classLoader)
            stockChannel = source.readParcelable(StockChannel::class.java.classLoader)
            // hasHotTab travels as one byte, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            hasHotTab = source.readByte() != 0.toByte()
            eventTrends = ArrayList()
            source.readList(eventTrends!!, EventTrendItem::class.java.classLoader)
            eventTraceId = source.readValue(Int::class.java.classLoader) as? Int
        }
    }

    fun isRecommend() = priority != null && priority == 2

    fun isSuperTopic() = type != null && type == 1

    /**
     * Applies a user's vote locally, where added true is a support vote and false an oppose vote.
     * prevSelected is 0 when no earlier vote is recorded (behavior null), and then voteCount also
     * grows by one. Otherwise it is 1, and the opposite side loses one, floored at 0. Example:
     * with support 5, oppose 3 and no prior vote, calculateVote(true) raises voteCount by one and
     * gives support 6, oppose 3. With a prior vote recorded it gives support 6, oppose 2.
     */
    fun calculateVote(added: Boolean) {
        //判断投票
        val prevSelected = if (voteInfo?.behavior == null) {
            voteCount = (voteCount ?: 0) + 1
            0L
        } else {
            1L
        }
        if (added) {
            // Each apply block runs only when that side object exists, so with voteInfo null only
            // voteCount changes.
            voteInfo?.support?.apply { realCount = (voteInfo?.support?.realCount ?: 0L) + 1 }
            voteInfo?.oppose?.apply { realCount = (voteInfo?.oppose?.realCount ?: 0L) - prevSelected }
            if ((voteInfo?.oppose?.realCount ?: 0L) < 0) voteInfo?.oppose?.realCount = 0
            voteInfo?.behavior = true
        } else {
            voteInfo?.oppose?.apply { realCount = (voteInfo?.oppose?.realCount ?: 0L) + 1 }
            voteInfo?.support?.apply { realCount = (voteInfo?.support?.realCount ?: 0L) - prevSelected }
            if ((voteInfo?.support?.realCount ?: 0L) < 0) voteInfo?.support?.realCount = 0
            voteInfo?.behavior = false
        }
        voteInfo?.behavior = added
    }

    /**
     * The label text falls back to an empty string when title is null.
     */
    override val labelName: String
        get() = title ?: ""

    override val labelType: Int
        get() = 0

    override fun describeContents() = 0

    /**
     * The field order here is the wire format that the init block reads back, and adding or
     * reordering a field here without the same change there misaligns every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(title)
        writeString(description)
        writeString(image)
        writeString(describeImage)
        writeValue(type)
        writeValue(onOff)
        writeValue(hasVote)
        writeValue(priority)
        writeValue(sort)
        writeParcelable(voteInfo, flags)
        writeValue(commentCount)
        writeValue(voteCount)
        writeParcelable(stock, flags)
        writeParcelable(selected, flags)
        writeStringList(relations)
        writeString(cover)
        writeValue(isValid)
        writeValue(tagsCount)
        writeValue(fansCount)
        writeString(topicType)
        writeValue(recommendType)
        writeList(recommendations as List<Any?>?)
        writeList(relatedStock)
        writeParcelable(stockChannel, flags)
        writeByte(if (hasHotTab) 1 else 0)
        writeList(eventTrends)
        writeValue(eventTraceId)
        // Unit makes the result of the with block match the override's return type.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewTopic> = object : Parcelable.Creator<NewTopic> {
            override fun createFromParcel(source: Parcel): NewTopic = NewTopic(source)
            override fun newArray(size: Int): Array<NewTopic?> = arrayOfNulls(size)
        }
    }
}
