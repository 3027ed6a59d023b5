/*
 * Backs the combined search-results list, flattening one SearchAll response into a single mixed
 * list of section head rows, result rows and "more" foot rows. updateSearchResult rebuilds that
 * list in a fixed section order. getItemViewType maps each row's class, or the head's or foot's
 * own itemViewType, to one of the integer constants, and onCreateViewHolder inflates a layout for
 * it. onBindViewHolder pairs each holder with its row and routes clicks to the listener, posting
 * EmptyEventThree on the EventBus for most click kinds. Follow updates change FollowAnchorInfo
 * rows in place and then notify, and attach and detach hooks keep comment and topic holders wired
 * while they are on screen.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.SearchPaidLive
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.SearchAll
import com.brisazo.data.main.SearchFoot
import com.brisazo.data.main.SearchHead
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.search.SearchTabIds
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.utils.EventTracker
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus

/**
 * pageTitle is handed to every comment holder, and exposureHelper, when non-null, gets topic
 * holders registered while they are attached.
 */
class SearchResultAllAdapter(
    private val pageTitle: String,
    private val exposureHelper: StockUpdateDispatcher?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SearchArticleActionListener {
    /**
     * One flat list of heterogeneous rows; its order is the on-screen order, and every position
     * lookup in this adapter indexes into it.
     */
    private val items = mutableListOf<Any>()

    private fun clearItems() {
        items.clear()
    }

    /**
     * Receives click callbacks from bound rows; while it is null, clicks do nothing beyond the
     * EventBus post.
     */
    var listener: SearchItemClickListener? = null
    /**
     * Invoked by applyUserData once follow states have been applied, before the change
     * notification.
     */
    var loadMoreCallback: (() -> Unit)? = null
    /**
     * Keeps the last non-null response so anchor clicks can read userList.traceId; reset sets it
     * back to null.
     */
    var searchAll: SearchAll? = null
        private set
    /**
     * Passed through to comment holders when they bind.
     */
    var commentAdapter: CommentActionListener? = null

    // View types for section headers, footers and items
    private val userHeaderType = 1000
    /**
     * Head, foot and item types are kept in separate numeric bands so that getItemViewType can
     * return a head's or foot's own itemViewType directly, and onCreateViewHolder can pick the
     * layout from the value alone.
     */
    private val articleHeaderType = 1001
    private val albumHeaderType = 1002
    private val viewPointHeaderType = 1003
    private val stockHeaderType = 1004
    private val liveHeaderType = 1005
    private val topicHeaderType = 1007

    /**
     * Every foot type listed in onCreateViewHolder inflates the same foot layout, so the value
     * mainly ties the foot to its section.
     */
    private val userFootType = 2000
    private val articleFootType = 201
    private val albumFootType = 2002
    private val viewPointFootType = 2003
    private val stockFootType = 2004
    private val liveFootType = 2005
    private val topicFootType = 2007

    /**
     * Item types are returned from the class of the row, not stored on the row.
     */
    private val anchorItemType = 3000
    private val articleItemType = 3001
    private val albumItemType = 3002
    private val pointItemType = 3003
    private val stockItemType = 3004
    private val liveItemType = 3005
    private val topicItemType = 3007


    private val liveTitle = "正在直播"

    /**
     * Passed to every holder that binds a result row.
     */
    var keyword: String = ""

    /**
     * A head is added only for a non-empty list, and a foot only when the list is non-empty and
     * hasMore is set, so an empty section adds no rows.
     */
    private fun addAlbumItems(all: SearchAll) {
        val albumList = all.albumList.data
        if (albumList.isNotEmpty()) {
            items.add(SearchHead(albumHeaderType, "专辑"))
        }
        items.addAll(albumList)
        if (all.albumList.hasMore && albumList.isNotEmpty()) {
            items.add(SearchFoot(albumFootType, "更多专辑", SearchTabIds.getAlbumTabId()))
        }
    }

    private fun addArticleItems(all: SearchAll) {
        val articles = all.articleList.data
        if (articles.isNotEmpty()) {
            items.add(SearchHead(articleHeaderType, "资讯"))
        }
        items.addAll(articles)
        if (all.articleList.hasMore && articles.isNotEmpty()) {
            items.add(SearchFoot(articleFootType, "更多资讯", SearchTabIds.getArticleTabId()))
        }
    }

    /**
     * A null liveList or an empty data list returns early, so neither head nor foot is added. The
     * foot then depends only on hasMore, because emptiness has already been ruled out.
     */
    private fun addLiveItems(all: SearchAll) {
        val anchors = all.liveList?.data ?: return
        if (anchors.isEmpty()) {
            return
        }
        items.add(SearchHead(liveHeaderType, liveTitle))
        items.addAll(anchors)
        if (all.liveList?.hasMore == true) {
            items.add(SearchFoot(liveFootType, "更多直播", SearchTabIds.getLiveTabId()))
        }
    }

    private fun addViewPointItems(all: SearchAll) {
        val points = all.viewPointList.data
        if (points.isNotEmpty()) {
            items.add(SearchHead(viewPointHeaderType, "热议"))
        }
        items.addAll(points)
        if (all.viewPointList.hasMore && points.isNotEmpty()) {
            items.add(SearchFoot(viewPointFootType, "更多热议", SearchTabIds.getPointTabId()))
        }
    }

    /**
     * Stocks get no head row; the rows start straight after any preceding section. A null
     * stockList counts as empty.
     */
    private fun addStockItems(all: SearchAll) {
        val stocks = all.stockList?.data ?: emptyList()
        items.addAll(stocks)
        if (all.stockList?.hasMore == true && stocks.isNotEmpty()) {
            items.add(SearchFoot(stockFootType, "查看更多", SearchTabIds.getStockTabId()))
        }
    }

    /**
     * A null topicList counts as empty, so no head is added. The foot check reads only hasMore.
     */
    private fun addTopicItems(all: SearchAll) {
        val topics = all.topicList?.data ?: emptyList()
        if (topics.isNotEmpty()) {
            items.add(SearchHead(topicHeaderType, "话题"))
        }
        items.addAll(topics)
        if (all.topicList?.hasMore == true) {
            items.add(SearchFoot(topicFootType, "更多话题", SearchTabIds.getTopicTabId()))
        }
    }

    private fun addUserItems(all: SearchAll) {
        val anchors = all.userList.data
        if (anchors.isNotEmpty()) {
            items.add(SearchHead(userHeaderType, "作者"))
        }
        items.addAll(anchors)

        if (all.userList.hasMore && anchors.isNotEmpty()) {
            items.add(SearchFoot(userFootType, "更多作者", SearchTabIds.getUserTabId()))
        }
    }

    /**
     * Empties the list and forgets the response, then redraws everything.
     */
    fun reset() {
        clearItems()
        searchAll = null
        notifyDataSetChanged()
    }

    /**
     * Walks every row, so each FollowAnchorInfo with a matching userId is updated. For example,
     * fansCount 10 becomes 11 on follow and 9 on unfollow. Only the changed positions are
     * notified.
     */
    fun updateFollowState(followed: Boolean, userId: String) {
        items.forEachIndexed { index, any ->
            if (any is FollowAnchorInfo) {
                if (any.userId == userId) {
                    any.isFollowed = followed
                    if (followed) {
                        any.fansCount += 1
                    } else {
                        any.fansCount -= 1
                    }
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * A null argument leaves the current rows and searchAll untouched.
     */
    fun updateSearchResult(all: SearchAll?) {
        all?.let {
            searchAll = it
            clearItems()
            // Fixed section order: stocks, authors, live, topics, articles, hot views, albums. For
            // example, 2 authors with hasMore gives a head, 2 rows and a foot, which is 4 rows
            // directly after the stock rows.
            addStockItems(it)
            addUserItems(it)
            addLiveItems(it)
            addTopicItems(it)
            addArticleItems(it)
            addViewPointItems(it)
            addAlbumItems(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Rows are matched by followId against userId. An anchor that is not in the followed list is
     * marked unfollowed and keeps its fan count.
     */
    fun applyUserData(userData: UserFollowedAnchor) {
        val followedAnchors = userData.followedAnchors
        // The whole pass, including the callback, runs inside the block handed to
        // ThreadUtils.runOnMain.
        ThreadUtils.runOnMain {
            var dataUpdateCount = 0
            items.forEach { item ->
                if (item is FollowAnchorInfo) {
                    // Every FollowAnchorInfo row is counted, matched or not. With no match,
                    // attention is null, so isFollowed is false and the existing fansCount is
                    // kept.
                    val attention = followedAnchors.find { it.followId == item.userId }
                    item.isFollowed = (attention != null)
                    // For example, a matched entry with fansCount 42 overwrites the row's count
                    // with 42.
                    item.fansCount = attention?.fansCount ?: item.fansCount
                    dataUpdateCount++
                }
            }

            loadMoreCallback?.invoke()

            // The range notification is queued through a second runOnMain call rather than issued
            // directly in this block.
            ThreadUtils.runOnMain {
                notifyItemRangeChanged(0, dataUpdateCount)
            }
        }
    }

    /**
     * Records an article click with the page label and the given search tab; nothing is tracked
     * when buildArticleClickEvent returns null.
     */
    override fun onArticleKeywordClick(article: Article, searchTab: String) {
        EventTracker.buildArticleClickEvent("搜索结果页", article)?.apply {
            put("searchtab", searchTab)
        }?.track3()
    }

    override fun onStockArticleClick(stock: VisionStock, article: Article) {
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An empty list, or a row of any class not listed below, falls through to the default type of
     * 0, which onCreateViewHolder rejects.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isNotEmpty()) {
            when (items[position]) {
                is FollowAnchorInfo -> {
                    return anchorItemType
                }
                is AlbumDetailInfo -> {
                    return albumItemType
                }
                is Article -> {
                    return articleItemType
                }
                is NewComment -> {
                    return pointItemType
                }
                is VisionStock -> {
                    return stockItemType
                }
                is SearchFoot -> {
                    // Heads and foots carry the type they were created with in updateSearchResult,
                    // for example albumHeaderType 1002, which onCreateViewHolder maps to the head
                    // layout.
                    return (items[position] as SearchFoot).itemViewType
                }
                is SearchHead -> {
                    return (items[position] as SearchHead).itemViewType
                }
                is NLiveAnchor -> {
                    return liveItemType
                }
                is NewTopic -> {
                    return topicItemType
                }
            }
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each branch needs both the holder class and the row class to match; any other pairing
        // binds nothing. Click listeners are set on every bind, so a recycled view takes the
        // handlers for its current row.
        if (holder is FootHolder && item is SearchFoot) {
            holder.bindFoot(item)
            holder.itemView.setOnClickListener {
                listener?.onSearchFootClick(item)
                EventBus.getDefault().post(EmptyEventThree())
            }
        } else if (holder is SearchResultAnchorAdapter.SearchAnchorHolder && item is FollowAnchorInfo) {
            holder.bind(item, keyword)
            // The follow-state button and the whole row get separate handlers; the button's
            // handler goes through throttleClick(2000L).
            holder.itemView.findViewById<ImageView>(R.id.bt_attention_state).throttleClick(2000L) {
                listener?.onAnchorClick(item)
            }
            holder.itemView.setOnClickListener {
                // An empty string is sent when no response or trace id is present.
                listener?.onFollowAnchor(item, searchAll?.userList?.traceId ?: "")
                EventBus.getDefault().post(EmptyEventThree())
            }

        } else if (holder is AlbumListAdapter.AlbumListHolder && item is AlbumDetailInfo) {
            holder.itemView.throttleClick(2000L) {
                listener?.onAlbumClick(item)
                EventBus.getDefault().post(EmptyEventThree())
            }
            holder.bindData(item, keyword)

        } else if (holder is SearchArticleViewHolder && item is Article) {
            holder.itemView.throttleClick(2000L) {
                listener?.onArticleClick(item)
                EventBus.getDefault().post(EmptyEventThree())
            }
            holder.bind(item, keyword)

        } else if (holder is HeadHolder && item is SearchHead) {
            holder.bindHead(item)

        } else if (holder is SearchResultPointAdapter.SearchPointHolder && item is NewComment) {
            // Comment rows get the position and commentAdapter but no click handler from this
            // adapter.
            holder.bind(item, position, keyword, commentAdapter)

        } else if (holder is SearchResultStockAdapter.SearchStockHolder && item is VisionStock) {
            holder.bind(item, keyword)
            holder.itemView.throttleClick(2000L) {
                listener?.onStockClick(item)
                EventBus.getDefault().post(EmptyEventThree())
            }

        } else if (holder is SearchResultLiveAdapter.SearchLiveViewHolder && item is NLiveAnchor) {
            holder.bind(item, keyword, false)

        } else if (holder is SearchResultPaidLiveAdapter.SearchPaidLiveHolder && item is SearchPaidLive) {
            holder.bind(item, keyword, false)

        } else if (holder is SearchResultTopicAdapter.SearchResultTopicViewHolder && item is NewTopic) {
            holder.itemView.throttleClick(2000L) {
                listener?.onTopicClick(item)
                EventBus.getDefault().post(EmptyEventThree())
            }
            holder.bind(item, keyword)
        }

    }

    /**
     * Each value from getItemViewType maps to one layout and holder; any unmatched value throws,
     * so a new row class needs a matching case in both methods.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            anchorItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_anchor, parent, false)
                return SearchResultAnchorAdapter.SearchAnchorHolder(view)
            }
            albumItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_album_layout, parent, false)
                return AlbumListAdapter.AlbumListHolder(view)
            }
            articleItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_article, parent, false)
                // Article holders get this adapter as their action listener, which sends keyword
                // clicks back to onArticleKeywordClick.
                return SearchArticleViewHolder(view, this).apply {
                    contentType = "综合"
                }
            }
            pointItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_point_search, parent, false)
                return SearchResultPointAdapter.SearchPointHolder(view, pageTitle)

            }
            stockItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_stock, parent, false)
                return SearchResultStockAdapter.SearchStockHolder(view)

            }
            liveItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_live, parent, false)
                return SearchResultLiveAdapter.SearchLiveViewHolder(view)

            }
            topicItemType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_topic, parent, false)
                return SearchResultTopicAdapter.SearchResultTopicViewHolder(view)
            }

            stockFootType, viewPointFootType, articleFootType, userFootType, liveFootType, topicFootType, albumFootType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.search_all_foot, parent, false)
                return FootHolder(view)
            }
            articleHeaderType, viewPointHeaderType, userHeaderType, albumHeaderType, liveHeaderType, topicHeaderType, stockHeaderType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.search_all_head, parent, false)
                return HeadHolder(view)
            }
            else -> {
                // Reached for view type 0 and for any other value outside the constants above.
                throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType: $viewType is not support")
            }
        }
    }

    /**
     * Comment holders get this adapter reference and onPageHidden while they are attached. Topic
     * holders are added to exposureHelper, if there is one.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is SearchResultPointAdapter.SearchPointHolder) {
            holder.adapter = this
            holder.onPageHidden()
        }
        if (holder is SearchResultTopicAdapter.SearchResultTopicViewHolder) {
            exposureHelper?.addListener(holder)
        }
    }

    /**
     * Mirrors the attach hook: the adapter reference is cleared, onPageShown is called and the
     * topic holder is removed from exposureHelper.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is SearchResultPointAdapter.SearchPointHolder) {
            holder.adapter = null
            holder.onPageShown()
        }
        if (holder is SearchResultTopicAdapter.SearchResultTopicViewHolder) {
            exposureHelper?.removeListener(holder)
        }
    }

    /**
     * Shows the foot's name. Its click handler is set in onBindViewHolder and passes the whole
     * SearchFoot to the listener.
     */
    class FootHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindFoot(data: SearchFoot) {
            containerView.findViewById<TextView>(R.id.foot_tv).text = data.name
        }
    }

    /**
     * Shows the section title from the SearchHead; heads have no click handler.
     */
    class HeadHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindHead(data: SearchHead) {
            containerView.findViewById<TextView>(R.id.search_title).text = data.name
        }
    }

}
