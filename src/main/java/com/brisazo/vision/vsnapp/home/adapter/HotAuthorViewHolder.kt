/*
 * Binds one MainAuthor into a title header and a horizontal anchor list, and relays clicks from
 * both to HomeComponentTracker and to the owning HotAuthorListAdapter's HotAuthorCallback. bind
 * stores the author, fills the header, then builds a fresh HomeHotAuthorAdapter for author.datas.
 * refreshData and updateFollowState reach only that inner adapter, so they do nothing until a
 * non-empty list has been bound. The owning adapter is held weakly, so every relay becomes a no-op
 * once it has been collected.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAuthor
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.support.widget.InterceptRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

class HotAuthorViewHolder(
    override val containerView: View,
    adapter: HotAuthorListAdapter,
    private val showMore: Boolean
) : LayoutContainer, ViewCallback {

    private var currentAuthor: MainAuthor? = null

    private var titleAuthor: MainAuthor? = null

    private val adapterRef = WeakReference(adapter)

    private var listAdapter: HomeHotAuthorAdapter? = null

    private fun adapterOf(holder: HotAuthorViewHolder?): HotAuthorListAdapter? {
        return holder?.adapterRef?.get()
    }

    private fun bindList(author: MainAuthor, homeTrackParams: HomeTrackParams) {
        val isAuthorsNotEmpty = !author.datas.isNullOrEmpty()
        // With null or empty datas nothing is bound and listAdapter keeps whatever value it had
        // before.
        if (!isAuthorsNotEmpty) {
            return
        }

        val newAdapter = HomeHotAuthorAdapter()
        listAdapter = newAdapter
        listAdapter?.setAnchors(author.datas)
        val recyclerView = containerView.findViewById<InterceptRecyclerView>(R.id.home_hot_author_rv)
        recyclerView.adapter = listAdapter

        val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        listAdapter?.listener = object : HomeAnchorListener {
            override fun onAnchorClick(anchorInfo: AnchorInfo) {
                // Writes the author's title into the homeTrackParams instance passed to bind, so
                // the same object is changed on every click before tracking.
                homeTrackParams.componentTitle = author.title
                HomeComponentTracker.trackAnchorFollowClick(
                    adapterOf(this@HotAuthorViewHolder)?.pageName ?: "",
                    anchorInfo,
                    homeTrackParams
                )
                adapterOf(this@HotAuthorViewHolder)?.callback?.onAnchorSelected(anchorInfo)
            }

            override fun onAnchorFollow(anchorInfo: AnchorInfo, index: Int) {
                homeTrackParams.componentTitle = author.title
                // index is zero-based, so the first anchor is tracked as position 1 while the
                // callback still receives 0.
                HomeComponentTracker.trackAnchorProfileClick(
                    adapterOf(this@HotAuthorViewHolder)?.pageName ?: "",
                    anchorInfo,
                    index + 1,
                    homeTrackParams
                )
                adapterOf(this@HotAuthorViewHolder)?.callback?.onAnchorItemClick(anchorInfo, index)
            }

            override fun onAnchorsRefresh() {
                adapterOf(this@HotAuthorViewHolder)?.callback?.onMoreRequested()
            }

        }
    }

    private fun bindHeader(author: MainAuthor) {
        titleAuthor = author
        val title: CharSequence? = author.title
        val isTitleNotEmpty = !(title.isNullOrEmpty())
        val topLayout = containerView.findViewById<LevelTitleView>(R.id.top_layout)
        topLayout.visibleIf(isTitleNotEmpty)
        topLayout.setMoreVisible(author.hasMore)
        // showMore comes from the list adapter's isCompact flag and only chooses which of two
        // label texts is shown.
        topLayout.setMoreText(if (showMore) "更多" else "我的关注")
        topLayout.setTitle(author.title)
        // Registering this holder routes LevelTitleView's ViewCallback calls to onViewReady.
        topLayout.listener = this
    }

    fun bind(position: Int, author: MainAuthor, homeTrackParams: HomeTrackParams) {
        currentAuthor = author
        bindHeader(author)
        bindList(author, homeTrackParams)
    }

    override fun onViewReady(levelTitleView: View) {
        // Nothing happens before bind has set currentAuthor. If the list adapter has been
        // collected, onJumpUrl is skipped and the ?: return exits before tracking. Otherwise
        // tracking uses trackParams.copy() with componentTitle set to the header author's title.
        currentAuthor?.let {
            adapterOf(this)?.callback?.onJumpUrl(it.moreJumpUrl)
            HomeComponentTracker.trackRecommendedAnchor(
                adapterRef.get()?.pageName ?: "",
                adapterRef.get()?.trackParams?.copy()?.apply {
                    componentTitle = titleAuthor?.title
                } ?: return,
                "查看我的关注"
            )
        }
    }

    fun refreshData(data: UserFollowedAnchor) {
        listAdapter?.applyUserAttention(data)
    }

    fun updateFollowState(userId: String, followed: Boolean) {
        listAdapter?.setFollowed(userId, followed)
    }

}
