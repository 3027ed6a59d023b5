/*
 * Tag details with private setters whose getters never return null: missing names and ids read as
 * empty text, counts as 0 and flags as false.
 */
package com.brisazo.data.tag

class TagDetailInfo {
    var name: String? = null
        get() = field ?: ""
        private set
    var tagId: String? = null
        get() = field ?: ""
        private set
    var followedUserCount: Int? = null
        get() = field ?: 0
        private set
    var videoCount: Int? = null
        get() = field ?: 0
        private set
    var isFollowed: Boolean? = null
        get() = field ?: false
        private set
    var isUGC: Boolean? = null
        get() = field ?: false
        private set
}
