/*
 * View that receives the first page of mixed list items, then each appended page.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import com.belromex.mvpframework.view.PageStateView

interface PlaybackView : PageStateView {
    fun show(data: List<Any>)
    fun showMore(data: List<Any>)
}
