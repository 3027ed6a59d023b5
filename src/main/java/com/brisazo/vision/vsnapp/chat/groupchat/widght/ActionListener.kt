package com.brisazo.vision.vsnapp.chat.groupchat.widght

/**
 * Told by InputPanel when an "@" is typed at the cursor, so the host can open the member picker.
 */
interface ActionListener {
    fun onAction()
}
