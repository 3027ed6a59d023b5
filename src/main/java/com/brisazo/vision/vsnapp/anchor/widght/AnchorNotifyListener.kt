/*
 * Callbacks for the dialog's two buttons, each called before it dismisses.
 */
package com.brisazo.vision.vsnapp.anchor.widght

/**
 * 主播通知对话框的按钮回调
 */
interface AnchorNotifyListener {
    fun onCloseClicked()

    fun onCancelFollowClicked()
}
