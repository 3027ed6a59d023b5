/*
 * Callbacks through which the presenter replaces or appends list rows, shows toasts and reports a
 * failed load-more.
 */
package com.brisazo.vision.vsnapp.anchor.attention

import com.brisazo.data.user.AnchorAttentionInfo
import com.belromex.mvpframework.view.PageStateView

interface AnchorAttentionView : PageStateView {
    fun showAttentionList(datas: MutableList<AnchorAttentionInfo>)
    fun showToast(res: Int)
    fun appendAttentionList(datas: MutableList<AnchorAttentionInfo>)
    fun onLoadFailed()
}
