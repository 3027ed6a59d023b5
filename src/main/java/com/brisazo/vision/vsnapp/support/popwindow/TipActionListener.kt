/*
 * Callbacks the first-recharge tip bubble fires on tap and on dismiss.
 */
package com.brisazo.vision.vsnapp.support.popwindow

interface TipActionListener {
    /*
    * 点击气泡弹窗的位置
    * */
    fun onTipClick()

    /*
    * 气泡弹窗消失的回调
    * */
    fun onTipDismiss()
}
