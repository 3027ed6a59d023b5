package com.brisazo.vision.vsnapp.ktx

import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.live.LiveGift
import com.brisazo.data.user.CommentUser
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.me.UserHelper

/**
 * convert User to CommentUser
 */
fun User.toCommentUser(): CommentUser = CommentUser().apply {
    userId = this@toCommentUser.userId
    nickname = this@toCommentUser.nickname
    avatar = this@toCommentUser.avatar
    vipLevel = this@toCommentUser.vipLevel
    vipType = this@toCommentUser.vipType
    pendantImage = this@toCommentUser.pendantImage
}

/**
 * convert LiveGift to NewComment
 */
fun LiveGift.toLocalComment() = NewComment().apply {
    // id -1 and no creation time mark a comment built on the device rather than received from
    // the server.
    id = -1
    // The current logged-in user is the author, whatever user sent the gift.
    user = UserHelper.getUser().toCommentUser()
    // The text means "tipped <gift name>".
    content = NewComment.Content("打赏了 $name")
    targetType = "REWARD"
}

/**
 * convert CircleDyanmic to User
 */
fun CircleDynamic.toUser() = User().apply {
    userId = this@toUser.userId
    nickname = this@toUser.nickname
    avatar = this@toUser.avatar
    vipLevel = this@toUser.vipLevel
    vipType = this@toUser.vipType
}

/**
 * convert CommentUser to User
 */
fun CommentUser.toUser() = User().apply {
    userId = this@toUser.userId
    nickname = this@toUser.nickname
    avatar = this@toUser.avatar
    // Null VIP fields on the comment user become level and type 0.
    vipLevel = this@toUser.vipLevel ?: 0
    vipType = this@toUser.vipType ?: 0
    pendantImage = this@toUser.pendantImage
}

/**
 * convert RoomAuthor to User
 */
fun RoomAuthor.toUser() = User().apply {
    userId = this@toUser.userId
    nickname = this@toUser.nickname
    avatar = this@toUser.avatar
    vipLevel = this@toUser.vipLevel
    vipType = this@toUser.vipType
    pendantImage = this@toUser.pendantImage
}
