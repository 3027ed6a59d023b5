/*
 * Network-change tip view that shows only a cover image. It inflates its own layout into itself at
 * construction, ignores any message text, and loads a given URL into the cover with center
 * cropping.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView

class HotTopicNetChangeView (
        context : Context ) : BaseNetChangeView ( context ) {

    init {
        initView ( context )
    }

    private lateinit var cover : ImageView

    private fun initView ( context : Context ) {
        LayoutInflater.from ( context ).inflate ( R.layout.widget_hot_topic_net_change_view , this )
        cover = findViewById ( R.id.net_change_cover )
    }


    /**
     * Message text is discarded, so callers that set one see no change.
     */
    override fun setMessage ( message : CharSequence? ) {}

    fun setCoverUrl ( url : String? ) {
        GlideUtils.with ( cover ).load ( url ).centerCrop ().into ( cover )
    }
}
