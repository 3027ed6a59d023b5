/*
 * Callbacks from dynamic list items: a video action result, an item or reply click, and a dynamic
 * update with the author's name and icon.
 */
package com.brisazo.vision.vsnapp.anchor.dynamic

import com.brisazo.data.user.UserDynamic

interface DynamicItemListener {
    fun onActionResult(videoId: String)
    fun itemClick(userDynamic: UserDynamic?, isReply: Boolean, isJump: Boolean? = false)
    fun onDynamicUpdated(isReply: Boolean, rootDynamicId: String?, nickName: String, headIcon: String)
}
