/*
 * Callback that receives the tapped ChatToolItem through onItemClick.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

interface OnItemClickListener {
    fun onItemClick(item: ChatToolItem)
}
