/*
 * Comment callbacks: sending text, choosing a LiveDanMuColorConfig colour, confirm, cancel, plus
 * inherited comment shortcut click handling.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import com.brisazo.data.live.LiveDanMuColorConfig

/**
 * 评论接口
 */
interface GroupChatCommentListener : CommentShortcutAdapter.OnCommentClickListener {
    /**
     * 发表文字
     */
    fun onTextSent(text: String)

    /**
     * 修改颜色
     */
    fun onColorSelected(preEventHide: String, colorConfig: LiveDanMuColorConfig)

    fun onConfirm()

    fun onCancel()
}
