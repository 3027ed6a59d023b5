/*
 * Replay overlay with no content of its own: it keeps the base class's clickability and listener
 * fields but inflates nothing, so nothing here ever calls the replay listener.
 */
package com.tencent.liteav.demo.play.tips.replay

import android.content.Context
import android.util.AttributeSet

class EmptyVodReplayView : BaseReplayView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

    }
}
