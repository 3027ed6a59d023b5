/*
 * Holds one nullable link entry, with getters that give renamed or non-null views of its fields.
 */
package com.brisazo.push.data.link

data class LinkListData(
    val id: Int? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val onlineCount: Int? = null,
    var inviteStatus: com.brisazo.push.data.link.LinkStatus? = null
) {

    val avatarUrl: String?
        get() = avatar

    val nickName: String?
        get() = nickname

    /**
     * Always null, whatever the entry holds.
     */
    val vipType: Int?
        get() = null

    /**
     * A null onlineCount gives "人气null", because string templates print null as text.
     */
    val watchCount: String
        get() = "人气$onlineCount"

    /**
     * A missing status counts as ALLOW, so callers never get null here.
     */
    val linkStatus: com.brisazo.push.data.link.LinkStatus
        get() = inviteStatus ?: com.brisazo.push.data.link.LinkStatus.ALLOW
}
