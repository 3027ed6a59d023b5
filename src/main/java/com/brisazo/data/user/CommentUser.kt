/*
 * Holds the profile of a user shown beside a comment; @Parcelize makes it a Parcelable so it can
 * travel between Android components, and a few checks derive live, vip and author state from its
 * nullable fields.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.live.FansClub
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommentUser(
    var userId: String? = null,
    var nickname: String? = null,
    var vipLevel: Int? = 0,
    var vipType: Int? = 0,
    var fansClubInfo: FansClub? = null,
    var avatar: String? = null,
    val liveInfo: CommentLiveInfo? = null,
    var highQualityUser: Boolean = false,
    var isFollowed: Boolean = false,
    var isLocal: Boolean = false,
    var isHost: Boolean? = false,
    var isMonitor: Boolean? = false,
    var isAuthor: Int? = 0,
    var vipCertification: String? = null,
    val organizationName: String? = null,
    var pendantImage: String? = null
    ) : Parcelable {

    fun isLiving(): Boolean {
        // Returns true only when liveInfo exists and its id is non-zero; because liveInfo is a
        // val, the null check smart-casts it.
        return liveInfo != null && liveInfo.id != 0
    }

    /**
     * 是否是vip用户
     * */
    fun isVip(): Boolean {
        return vipType == null || (vipType != 0)
    }


    fun isAuthorRole(): Boolean {
        // Only the exact value 1 counts as the author role; null, 0 or any other number gives
        // false.
        return isAuthor != null && isAuthor == 1
    }

}
