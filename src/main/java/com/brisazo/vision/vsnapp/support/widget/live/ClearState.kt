/*
 * NORMAL pairs with onScreenShown and CLEARED with onScreenCleared in ClearScreenView.
 */
package com.brisazo.vision.vsnapp.support.widget.live

/**
 * 清屏手势的状态
 */
enum class ClearState {
    NORMAL, CLEARED
}
