/*
 * ConstraintLayout that inflates widget_live_gift_view into itself when it is built and adds no
 * behaviour of its own.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.vsnapp.R

class LiveGiftView @JvmOverloads constructor(val mContext: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0
): ConstraintLayout(mContext, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, the layout's views are added directly as children of this
        // container.
        LayoutInflater.from(context).inflate(R.layout.widget_live_gift_view, this, true)
    }
}
