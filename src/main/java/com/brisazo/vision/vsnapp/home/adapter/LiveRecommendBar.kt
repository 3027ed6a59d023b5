/*
 * Shows at most one live-stream card in a container and hides the container when there is nothing
 * to recommend. setCurrentLive stores the stream and redraws at once: the container is emptied,
 * then either hidden or shown with a newly inflated card. A tap on the card goes back through the
 * bar and reads whatever click listener is set at tap time. So the listener may be set before or
 * after the stream.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.data.main.MainLive
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

/**
 *  直播推荐
 */
class LiveRecommendBar(private val container: ViewGroup) {

    /**
     * Holds the bar weakly, so a tap after the bar has been collected invokes nothing.
     */
    class LiveBarHolder(override val containerView: View, adapter: LiveRecommendBar) : LayoutContainer {
        private val adapterRef = WeakReference(adapter)
        private val adapter get() = adapterRef.get()
        fun bind(mainLive: MainLive) {
            containerView.findViewById<BigVAvatar>(R.id.bva_home_live).loadAvatar(mainLive.avatar, null, ignoreGuanParam = true)
            containerView.findViewById<BigVAvatar>(R.id.bva_home_live).setPulseEnabled(true)
            containerView.findViewById<TextView>(R.id.tv_home_live_title).text = mainLive.title
            // A missing watch count is shown as 0.
            containerView.findViewById<TextView>(R.id.tv_home_live_num).text = (mainLive.watchCount ?: 0).formatCountCapped()
            containerView.findViewById<TextView>(R.id.live_des).text = mainLive.authorName
            containerView.setOnClickListener {
                adapter?.getLiveClickListener()?.invoke(mainLive)
            }
        }

    }

    private var liveClickListener: ((MainLive) -> Unit)? = null
    private var currentLive: MainLive? = null

    fun getLiveClickListener(): ((MainLive) -> Unit)? {
        return liveClickListener
    }

    fun setLiveClickListener(listener: ((MainLive) -> Unit)?) {
        liveClickListener = listener
    }

    fun setCurrentLive(live: MainLive?) {
        currentLive = live
        refresh()
    }

    private fun bindItem(holder: LiveBarHolder) {
        // The !! holds because refresh only gets here after currentLive?.openRecommendBar == true.
        // That check needs a non-null live.
        holder.bind(currentLive!!)
    }

    private fun refresh() {
        container.removeAllViews()
        // A null live and a null or false openRecommendBar both end here, with the container
        // emptied and set to GONE.
        if (currentLive?.openRecommendBar != true) {
            container.visibility = View.GONE
            return
        }
        container.show()
        val holder = createHolder(container)
        bindItem(holder)
        container.addView(holder.containerView)
    }


    private fun createHolder(parent: ViewGroup): LiveBarHolder {
        return LiveBarHolder(parent.inflate(R.layout.item_home_live, parent, false), this)
    }

}
