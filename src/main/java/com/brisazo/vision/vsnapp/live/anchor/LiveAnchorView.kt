/*
 * Presenter-facing contract: toggles loading state and opens a given anchor.
 */
package com.brisazo.vision.vsnapp.live.anchor

import com.brisazo.data.live.NLiveAnchor
import com.belromex.mvpframework.view.BaseView

interface LiveAnchorView : BaseView {
    fun setLoading(loading: Boolean)

    fun openAnchor(anchor: NLiveAnchor)
}
