/*
 * Callbacks for group chat navigation, refresh, paging, errors and visibility changes.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

interface GroupChatActionCallback {
    fun onBack()
    fun onClose()
    fun onExpand()
    fun onRefresh()
    fun onLoadMore()
    fun onError()
    fun setVisible(show: Boolean)
}
