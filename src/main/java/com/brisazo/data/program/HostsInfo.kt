/*
 * Mutable host profile holder; strings start null, while fansCount, id and isFollowed default to 0
 * or false.
 */
package com.brisazo.data.program

class HostsInfo {
    var avatar: String?=null
    var brief: String? = null
    var createdAt: String?=null
    var fansCount: Int = 0
    var id: Int = 0
    var isFollowed: Boolean = false
    var nickname: String?=null
    var type: String?=null
    var updatedAt: String?=null
    var userId: String?=null
}
