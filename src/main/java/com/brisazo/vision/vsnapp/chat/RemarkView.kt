/*
 * Callbacks through which the remark presenter reports save failure or success.
 */
package com.brisazo.vision.vsnapp.chat

interface RemarkView : com.belromex.mvpframework.view.BaseView {
    fun showError(message: String?)

    fun onRemarkSaved()
}
