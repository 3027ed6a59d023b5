/*
 * Holds a user's account counters; every field except the two remind objects reads back a default
 * (zero, empty text or a new SignInfo) when unset.
 */
package com.brisazo.data.user

class CountInfo {

    var coin: Double? = null
        get() = field ?: 0.0

    var followCount: Int? = null
        get() = field ?: 0

    var collectCount: Int? = null
        get() = field ?: 0

    var playHistoryCount: Int? = null
        get() = field ?: 0

    var commentCount: Int? = null
        get() = field ?: 0

    /**
     * While unset, each read builds a fresh SignInfo, so changes made to it are not kept.
     */
    var signInfo: SignInfo? = null
        get() = field ?: SignInfo()

    var credit: Int? = null
        get() = field ?: 0

    var newGuideDescription: String? = null
        get() = field ?: ""

    var inviteRemind: InviteRemind? = null

    var pointRemind: PointRemind? = null

}
