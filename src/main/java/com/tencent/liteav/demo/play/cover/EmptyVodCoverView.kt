/*
 * Cover with no background image: setBackground ignores any URL, so getCoverDrawable falls back to
 * the base snapshot of this view.
 */
package com.tencent.liteav.demo.play.cover

import android.content.Context
import android.util.AttributeSet

class EmptyVodCoverView : BaseCoverView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,  0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setBackground(url: String?) {}
}
