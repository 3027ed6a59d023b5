package com.brisazo.vision.vsnapp.me.noticev2

/**
 * Section titles for the notice screens, kept in one place so the screens share the same wording.
 */
val followTitle = "关注我的"
val atTitle = "@我的"
val commentTitle = "评论我的"
val likeTitle = "点赞我的"
val systemTitle = "系统通知"
