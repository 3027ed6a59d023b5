/*
 * Input dialog callbacks; onShow and onHide default to no-ops, while both send variants and
 * onDismiss must be implemented.
 */
package com.brisazo.vision.vsnapp.common.keyboard

import com.brisazo.data.live.LiveDanMuColorConfig

/**
 * 输入框回调
 */
interface KeyboardListener {
    fun onShow() {}
    fun onHide() {}
    fun onSendColored(msg: String, data: LiveDanMuColorConfig)
    fun onSend(msg: String)
    fun onDismiss()
}
