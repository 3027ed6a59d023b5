/*
 * Shows one author row of the home article list: a title bar with a "more" action, and a
 * horizontal anchor list driven by an inner ArticleAuthorRvAdapter. bind records the author, sets
 * the track title, and rebuilds the inner adapter and its scroll listener. Clicks inside the row
 * are tracked through HomeComponentTracker and passed on to the outer adapter's listener. When the
 * inner list empties, the row asks the outer adapter to remove it.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAuthor
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.article_hot_author_layout.*
import java.lang.ref.WeakReference

class ArticleAuthorHolder(
    override val containerView: View,
    adapter: ArticleAuthorLayoutAdapter,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewCallback {
    /**
     * Held weakly so the holder does not keep the outer adapter alive; once it is cleared, every
     * call through layoutAdapter is skipped by the safe calls.
     */
    private val adapterRef = WeakReference(adapter)
    private val layoutAdapter: ArticleAuthorLayoutAdapter?
        get() {
            return adapterRef.get()
        }
    /**
     * Readable from outside but set only here; it stays null while the bound author has no
     * anchors.
     */
    var rvAdapter: ArticleAuthorRvAdapter? = null
        private set
    private var currentAuthor: MainAuthor? = null
    private var topAuthor: MainAuthor? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private fun bindRvAuthors(author: MainAuthor, trackParams: HomeTrackParams) {
        // Null or empty anchor data detaches the inner adapter, so no earlier author's anchors
        // remain.
        if (author.datas.isNullOrEmpty()) {
            rvAdapter = null
            home_hot_author_rv.adapter = null
            return
        }
        // A fresh inner adapter and layout manager are made on every bind, so nothing from the
        // previous author's anchors carries over.
        rvAdapter = ArticleAuthorRvAdapter(home_hot_author_rv, trackParams)
        home_hot_author_rv.adapter = rvAdapter
        home_hot_author_rv.layoutManager =
            home_hot_author_rv.context.let { LinearLayoutManager(it, RecyclerView.HORIZONTAL, false) }
        rvAdapter?.setAnchorChangeListener(object : AnchorChangeListener {
            override fun onMoreClick() {
                layoutAdapter?.listener?.onMoreRequested()
            }

            override fun onAnchorFollowClick(anchorInfo: AnchorInfo) {
                // The title is written again from the author captured at bind time, because the
                // same params object is rewritten by each later bind.
                trackParams.componentTitle = author.title
                HomeComponentTracker
                    .trackAnchorFollowClick(layoutAdapter?.pageKey ?: "", anchorInfo, trackParams)
                layoutAdapter?.listener?.onAnchorSelected(anchorInfo)
            }

            override fun onAnchorProfileClick(anchorInfo: AnchorInfo, index: Int) {
                trackParams.componentTitle = author.title
                // The tracker gets a 1-based position, so the anchor at index 0 is reported as 1.
                HomeComponentTracker
                    .trackAnchorProfileClick(layoutAdapter?.pageKey ?: "", anchorInfo, index + 1, trackParams)
                layoutAdapter?.listener?.onAnchorItemClick(anchorInfo, index)
            }

            // The last anchor is gone: hide this row and drop it from the outer list
            override fun onListEmpty() {
                containerView.setVisibleOrGone()
                // When adapterPosition is NO_POSITION (-1), removeHolderAt ignores the call and
                // only the visibility change above takes effect.
                layoutAdapter?.removeHolderAt(adapterPosition, this@ArticleAuthorHolder)
            }
        })
        rvAdapter?.setAnchors(author.datas)
        // Each bind replaces the previous scroll listener, so trackVisibleItems runs once per
        // settled scroll.
        attachScrollListener()
    }

    private fun bindTitle(author: MainAuthor) {
        topAuthor = author
        val hasTitle = author.title.isNullOrEmpty().not()
        top_layout.setVisible(hasTitle)
        top_layout.moreVisible = author.hasMore
        top_layout.moreText = "全部"
        top_layout.title = author.title
        // The holder listens to its own title bar, so a tap on "more" arrives in onViewReady.
        top_layout.listener = this
    }

    private fun attachScrollListener() {
        // Only the listener this holder added last is removed; without this, listeners would pile
        // up across rebinds.
        scrollListener?.let { home_hot_author_rv.removeOnScrollListener(it) }
        home_hot_author_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rvAdapter?.trackVisibleItems()
                }
            }
        }.also { scrollListener = it })
    }

    fun bind(position: Int, author: MainAuthor) {
        currentAuthor = author
        bindTitle(author)
        homeTrackParams.componentTitle = author.title
        bindRvAuthors(author, homeTrackParams)
    }

    // "More" on the title bar: open the full list and track the click
    override fun onViewReady(levelTitleView: View) {
        currentAuthor?.let { item ->
            layoutAdapter?.listener?.onJumpUrl(item.moreJumpUrl)
            // The tracked params come from the outer adapter's trackParams rather than this
            // holder's, with the title taken from topAuthor; nothing is tracked once the adapter
            // is gone.
            val pageKey = adapterRef.get()?.pageKey ?: ""
            adapterRef.get()?.run {
                trackParams.copy().apply { componentTitle = topAuthor?.title }
            }?.let {
                HomeComponentTracker.trackRecommendedAnchor(pageKey, it, "全部")
            }
        }
    }

}
