/*
 * Supplies a loading view that inflates its own layout and ignores the base class's percent and
 * loading-only updates. Its one behaviour is to keep the inner loading_view in step whenever the
 * outer view's visibility is set.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading

import kotlinx.android.synthetic.main.layout_protrait_live_load.view.*

class PortraitLiveLoadingView(context: Context, attributeSet: AttributeSet) :
        BaseNetLoading(context, attributeSet) {
    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_protrait_live_load, this)
    }

    override fun updateLoadingPercent(i: Int) {
    }

    override fun setOnlyLoading() {

    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // GONE and INVISIBLE both pass false to setVisible, and VISIBLE passes true.
        loading_view.setVisible(!(visibility == View.GONE || visibility == View.INVISIBLE))
    }

}
