/*
 * Callback pair reporting when an audio message, possibly null, is selected or deselected.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

interface SelectionListener {
    fun onSelect(audioMessage: AudioMessage?)
    fun onDeselect(audioMessage: AudioMessage?)
}
