/*
 * Error view that shows nothing: updateTips ignores both type and message, leaving only the base's
 * clickable layout and its listeners.
 */
package com.tencent.liteav.demo.play.tips.error

import android.content.Context
import android.util.AttributeSet

/**
 * Module:   EmptyErrorView
 *
 * Function: 空的错误view
 *
 */
class EmptyErrorView : BaseErrorView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun updateTips(type: Int, message: String?) {

    }
}
