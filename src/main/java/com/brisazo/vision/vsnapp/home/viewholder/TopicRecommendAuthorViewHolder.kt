/*
 * Binds a recommended-author module to a horizontal author list with a title row. It forwards list
 * and title events to an AuthorCardCallback set from outside, and sends tracking events. bindData
 * stores the TopicStructure that the refresh and more-link callbacks read later, so those
 * callbacks do nothing until a non-empty module has been bound. Follow changes arrive through
 * EventBus subscribers on the main thread and are applied by the adapter. Most visibility and page
 * callbacks are empty or only defer to the supertype.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.topic.RecommendAuthorModule
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.eventbus.EmptyEventFour
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.home.adapter.AnchorChangeListener
import com.brisazo.vision.vsnapp.home.adapter.ArticleAuthorRvAdapter
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import com.belromex.logutil.LogUtil
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicRecommendAuthorViewHolder(
    override val containerView: ViewGroup,
    private val homeTrackParams: HomeTrackParams,
    private val pageName: String
) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    EventSubscriber, LazyVisibilityListener, ItemVisibilityHolder {

    /**
     * Holds the last non-empty topic that was bound. A later empty bind does not clear it.
     */
    private var structure: TopicStructure? = null
    private var adapter: ArticleAuthorRvAdapter? = null
    /**
     * Assigned by the owner after construction. Every forward uses a safe call, so events are
     * dropped while this is null.
     */
    var authorListener: AuthorCardCallback? = null
    private var titleView: LevelTitleView? = containerView.findViewById(R.id.titleView)
    /**
     * recyclerView is force-unwrapped in init, so the layout must contain authorList.
     */
    private var recyclerView: FixedRecyclerView? = containerView.findViewById(R.id.authorList)
    private val logTag: String = "TopicArticleAuthorDelegate"

    init {
        val context = containerView.context
        // The adapter receives the same HomeTrackParams instance that bindData and
        // onAnchorSelected change.
        adapter = ArticleAuthorRvAdapter(recyclerView!!, homeTrackParams)
        adapter?.setAnchorChangeListener(object : AnchorChangeListener {
            // A refresh becomes onTopicUpdated with the stored structure, and nothing is sent if
            // none has been bound.
            override fun onRefresh() {
                authorListener?.apply {
                    structure?.let { onTopicUpdated(it) }
                }
            }

            override fun onRetry() {
                authorListener?.onRetry()
            }

            override fun onAnchorSelected(info: AnchorInfo) {
                authorListener?.onAuthorClicked(info)
                // This changes the shared homeTrackParams, so the title stays set for later
                // tracking that reads the same object. The more-link path instead tracks a copy.
                homeTrackParams.componentTitle = info.title
                HomeComponentTracker.trackAnchorFollowClick(pageName, info, homeTrackParams)
            }

            override fun onAnchorItemClick(info: AnchorInfo, position: Int) {
                authorListener?.onAuthorItemClicked(info, position)
                // Tracking uses a one-based position: adapter position 0 is reported as 1. The
                // callback gets the raw position.
                HomeComponentTracker.trackAnchorProfileClick(pageName, info, position + 1, homeTrackParams)
            }
        })
        titleView?.listener = object : ViewCallback {
            override fun onViewReady(view: View) {
                (structure?.data as? RecommendAuthorModule)?.let {
                    val moreJumpUrl = it.moreJumpUrl
                    authorListener?.onMoreClicked(moreJumpUrl)
                    // Tracks with a copy, so setting componentTitle leaves the shared
                    // homeTrackParams unchanged.
                    HomeComponentTracker.trackRecommendedAnchor(pageName, homeTrackParams.copy().apply {
                        componentTitle = it.title
                    }, "全部")
                }
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter
    }

    fun bindData(data: TopicStructure) {
        // A payload that is not a RecommendAuthorModule yields a null list and is treated like an
        // empty one.
        val modelAuthor = data.data as? RecommendAuthorModule
        val content = modelAuthor?.list
        if (content.isNullOrEmpty()) {
            // Returns before structure is replaced, so the previously bound structure stays in
            // place.
            containerView.hide()
            return
        }
        containerView.show()
        structure = data
        adapter?.setAnchors(content)
        // The title row is hidden when the title is null or empty. A null hasMore counts as false
        // and hides the more link.
        titleView?.showIf(!modelAuthor?.title.isNullOrEmpty())
        titleView?.setTitle(modelAuthor?.title)
        titleView?.setMoreVisible(modelAuthor?.hasMore ?: false)
        titleView?.setMoreText("全部")
        // componentId is set on the shared params before fillComponentTrackParams reads them, so
        // the display event carries this module's id. A null id sets it to null.
        homeTrackParams.componentId = modelAuthor?.id?.toString()
        val params = EventTracker.fillComponentTrackParams(homeTrackParams)
        // Fires on every non-empty bind, so a recycled holder that is rebound tracks the display
        // again.
        TrackHelper.trackAutoAppClick(pageName, "推荐播主显示", params)
    }

    fun updateFollowedAnchors(data: UserFollowedAnchor) {
        adapter?.removeFollowedAnchors(data)
    }

    override fun onEventPosted() {
        super.onEventPosted()
    }

    override fun onPageShown() {
        super.onPageShown()
        LogUtil.log(logTag, "===onDestroy")
    }

    override fun isItemVisible(): Boolean {
        // Delegates to the default visibility check shared by item holders.
        return ItemVisibilityHolder.DefaultVisibilityHelper.isVisibleDefault(this)
    }

    /**
     * This holder ignores the position.
     */
    override fun setPosition(position: Int?) {
    }

    fun updateFollowStatus(userId: String, followed: Boolean) {
        adapter?.removeUserAnchor(userId, followed)
    }

    override fun onPageHidden() {
        super.onPageHidden()
    }

    override fun onPageRefresh() {
        super.onPageRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // If the item's context is not an Activity or the activity is destroyed, the holder
        // unregisters from the default EventBus and drops the event, so it stops receiving follow
        // events.
        val activity = itemView.context as? Activity?
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        // Passes the event's user id and follow flag to the adapter through updateFollowStatus.
        updateFollowStatus(event.userId, event.followed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorsChanged(event: EmptyEventFour) {
        // Same guard as in onFollowAuthorSuccess.
        val activity = itemView.context as? Activity?
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        // Reads the current value of the HomeFollowedAnchor singleton; a null value skips the
        // update.
        HomeFollowedAnchor.getInstance().value?.let { updateFollowedAnchors(it) }
    }

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {
    }

    override fun onInvisible() {
    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
    }

    override fun onHidden() {
    }
}
