/*
 * Observer of a Boolean signal that calls onDialogClosed only when true arrives and ignores false.
 */
package com.brisazo.vision.vsnapp

import androidx.lifecycle.Observer

abstract class DialogClosedObserver : Observer<Boolean> {

    /**
     * @param t True 表示弹窗关闭，False 表示弹窗打开。
     */
    final override fun onChanged(t: Boolean) {
        if (t == true) {
            onDialogClosed()
        }
    }

    abstract fun onDialogClosed()
}
