/*
 * Callback that receives an audio message, possibly null, when acted on.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

interface ActionListener {
    fun onAction(audioMessage: AudioMessage?)
}
