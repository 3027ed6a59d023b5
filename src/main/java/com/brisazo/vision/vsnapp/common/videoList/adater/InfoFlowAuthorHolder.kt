/*
 * Binds one author to a row: avatar with live and vip marks, name, description, and a follow
 * button whose label and selected state follow isFollowed. Views are looked up once and kept in a
 * per-holder cache. Taps go back to the adapter, which is held weakly. The holder subscribes to
 * the default EventBus on bind and on attach, and unsubscribes on detach. A FollowAuthorEvent for
 * the bound user then updates the button.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class InfoFlowAuthorHolder constructor(
        override val containerView: View,
        adapter: InfoFlowAuthorAdapter
) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {
    /**
     * If the adapter has been collected, taps are dropped.
     */
    private val adapterRef = WeakReference(adapter)
    private var viewCache: SparseArray<View>? = null
    private var author: RoomAuthor? = null

    private val adapter: InfoFlowAuthorAdapter?
        get() = adapterRef.get()

    fun bind(
            author: RoomAuthor,
            position: Int
    ) {
        this.author = author

        applyLayoutParams()

        // Live is shown only when liveInfo has a non-null, non-zero id, and the same flag is
        // passed for both live arguments.
        val hasLive = author.liveInfo?.id != null && author.liveInfo?.id != 0
        (findViewCached(R.id.home_hot_head_img) as BigVAvatar)
                .bindUrl(author.avatar, author.vipType, hasLive, hasLive, author.pendantImage)
        (findViewCached(R.id.hot_author_name) as TextView).text =
                author.nickname ?: "--"
        (findViewCached(R.id.hot_author_recommend_des) as TextView).text =
                author.anchorDesc
        bindFollowState()

        containerView.setOnClickListener(this)
        (findViewCached(R.id.bt_attention_state) as TextView).setOnClickListener(this)

        registerEventBus()
    }

    /**
     * Does nothing when no author has been bound; otherwise it sets one of two labels and marks
     * the button selected when followed.
     */
    fun bindFollowState() {
        this.author?.also {
            val followed = it.isFollowed
            val text = if (followed) "已关注" else "关注"
            (findViewCached(R.id.bt_attention_state) as TextView).also { tv ->
                tv.text = text
                tv.isSelected = followed
            }
        }
    }

    /**
     * Runs on every bind, so the avatar size (48dp), vip size (14dp) and top margins (0, 2dp and
     * 12dp) are converted to pixels for this context each time.
     */
    private fun applyLayoutParams() {
        (findViewCached(R.id.home_hot_head_img) as BigVAvatar).also {
            it.setAvatarSize(DensityUtils.dpToPx(containerView.context, 48f))
            it.setVipSize(DensityUtils.dpToPx(containerView.context, 14f))
        }

        val dp12 = DensityUtils.dpToPx(containerView.context, 12f)
        val hotAuthorName = findViewCached(R.id.hot_author_name)
        (hotAuthorName?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0

        val hotAuthorRecommendDes = findViewCached(R.id.hot_author_recommend_des)
        (hotAuthorRecommendDes?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(containerView.context, 2f)

        val homeHotHeadImg = findViewCached(R.id.home_hot_head_img)
        (homeHotHeadImg?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dp12
    }

    /**
     * The isRegistered check lets bind and attach run repeatedly while registering only once.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit hooks wrap the dispatch, so each tap is reported to the tracking
        // libraries.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v) {
            containerView -> adapter?.onAuthorClick(author)
            findViewCached(R.id.bt_attention_state) -> adapter?.onFollowClick(author)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    fun onViewDetached() {
        unregisterEventBus()
    }

    fun onViewAttached() {
        registerEventBus()
    }

    /**
     * ASYNC delivery runs off the main thread, so the view update is posted to itemView. The
     * holder unsubscribes itself when its context is not an Activity or the Activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        val activity = itemView?.context as? Activity
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        val author = this.author
        // Only an event for the bound user changes the author's follow flag and refreshes the
        // button.
        if (author?.userId == event.userId) {
            author?.isFollowed = event.followed
            itemView.post {
                bindFollowState()
            }
        }
    }

    /**
     * The cache is created on first use. A stored null reads as a miss, so an id that is not found
     * is looked up again on each call.
     */
    fun findViewCached(@IdRes id: Int): View? {
        val cache = this.viewCache
                ?: SparseArray<View>().apply { this@InfoFlowAuthorHolder.viewCache = this }
        val cachedView = cache[id]
        if (cachedView != null) return cachedView

        val view = containerView.findViewById<View>(id)
        cache.put(id, view)
        return view
    }
}
