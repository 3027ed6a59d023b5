/*
 * Holds one prize record with its claim status, prize kind, delivery contact fields and an
 * optional gift, and is passed between Android components as a Parcelable. Its predicates turn the
 * raw status code and type string into yes/no checks.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.brisazo.data.main.CommentGift

/**
 * Parcelize builds the Parcelable code from the constructor properties, so every field here,
 * including gift, is written to and read from the Parcel.
 */
@Parcelize
data class PrizeInfo(
    var id: Int? = 0,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var userId: String? = null,
    var surpriseGiftId: Int? = null,
    var type: String? = null,// points, substance, virtual
    var giftName: String? = null,
    var status: Int? = 0,// 0:待领取，1:已领取 2:已完成 3:已过期
    var receivedTime: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var province: String? = null,
    var detailedAddress: String? = null,
    var isRead: String? = null,
    var jumpUrl: String? = null,
    var gift: CommentGift? = null// 惊喜礼物（评论抽奖）的礼物信息
) : Parcelable {

    /**
     * Null status fails all four status checks, so a record with no status counts as none of these
     * states.
     */
    fun isPending(): Boolean {
        return status == 0
    }

    fun isReceived(): Boolean {
        return status == 1
    }

    fun isFinish(): Boolean {
        return status == 2
    }

    fun isExpired(): Boolean {
        return status == 3
    }

    /**
     * Matching is exact and case-sensitive, so a null or unlisted type fails all three checks.
     */
    fun isPoints(): Boolean {
        return type == "points"
    }

    fun isSubstance(): Boolean {
        return type == "substance"
    }

    fun isVirtual(): Boolean {
        return type == "virtual"
    }
}
