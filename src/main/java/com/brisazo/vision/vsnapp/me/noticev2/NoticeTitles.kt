package com.brisazo.vision.vsnapp.me.noticev2

/**
 * Titles of the message centre's notice pages.
 */
object NoticeTitles {
    const val atTitle = "@我的"
    const val likeTitle = "赞"
    const val commentTitle = "评论"
    const val followTitle = "关注"
    const val systemTitle = "系统通知"

    fun getAtTitle(): String = atTitle

    fun getLikeTitle(): String = likeTitle
}
