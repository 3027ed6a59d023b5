/*
 * Receives live-room input events: input shown or hidden, text or colored danmu sent, value
 * changed, panel closed.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import com.brisazo.data.live.LiveDanMuColorConfig

interface InputCallback {

    fun onInputShown()

    fun onInputHidden()

    fun sendText(content: String)

    fun sendDanmu(content: String, colorData: LiveDanMuColorConfig)

    fun onValueChanged(value: String)

    fun onPanelClosed()

}
