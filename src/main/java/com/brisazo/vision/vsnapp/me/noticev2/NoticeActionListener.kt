/*
 * Callbacks that a notice list adapter fires for avatar, row and image taps, handing over the
 * tapped message or image URL.
 */
package com.brisazo.vision.vsnapp.me.noticev2

import com.brisazo.data.user.MessageData

interface NoticeActionListener {

    /**
     * 点击了头像
     */
    fun onAvatarClick(messageData: MessageData)

    /**
     * 点击了详情
     */
    fun onItemClick(messageData: MessageData)

    /**
     * 点击了图片
     */
    fun onImageClick(imageUrl: String)
}
