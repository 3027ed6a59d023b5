/*
 * Holds the shared state and click routing for ad rows in the video list. bind stores the ad and
 * registers this holder on the container and content views, and subclasses read ad and the
 * optional title, avatar and extra image views. A tap on the container reports an ad click to the
 * adapter, while a tap on the content view asks the adapter to remove the ad at this row's
 * position. The adapter is held through a WeakReference, so each callback does nothing once the
 * adapter is gone.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

abstract class BaseAdViewHolder<T : InfoFlowAd<*>>(override val containerView: View, adapter: BaseVideoAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, ItemVisibilityHolder, View.OnClickListener {
    protected var ad: T? = null
        private set
    private val adapterRef = WeakReference(adapter)
    protected val adapter get() = adapterRef.get()

    protected open val contentView: View? = containerView.findViewById<View>(R.id.content_view)
    protected open val titleView = containerView.findViewById<View>(R.id.tv_title) as? TextView
    protected open val avatarView = containerView.findViewById<View>(R.id.iv_avatar) as? ImageView
    protected open val extraImageView = containerView.findViewById<View>(R.id.iv_expand_area) as? ImageView

    /**
     * True only when isTrackShown is exactly false; a missing ad gives false.
     */
    override fun isItemVisible() = ad?.isTrackShown == false

    open fun bind(ad: T) {
        this.ad = ad

        containerView.setDebouncedClick(500, this)
        contentView?.setDebouncedClick(500, this)
    }

    protected fun notifyAction() {
        adapter?.onAdClick(ad)
    }

    protected fun notifyItemClick() {
        adapter?.removeAd(ad, adapterPosition)
    }

    override fun onClick(v: View?) {
        when (v) {
            containerView -> notifyAction()
            contentView -> notifyItemClick()
        }
    }

    override fun onHidden() {
        ad?.isTrackShown = false
    }

    override fun setPosition(position: Int?) {
        ad?.let {
            adapter?.let { adapter ->
                adapter.onAdExposed(it)
                TopicDataParser.dislikeInfoFlowAd(it)
            }
        }
    }
}
