package com.brisazo.data.ads

/**
 * Ad user identity fields plus a cache time, all nullable.
 */
class AdsUserMessage {
    var isExist: Boolean? = false
    var code: Int? = null
    var pageId: String? = null
    var userId: String? = null

    //缓存时间
    var cacheTime: Long? = 0L
}
