/*
 * Shows one FollowRecommendData row as a horizontal nested list. bind stores the item, gives the
 * nested FixedRecyclerView a new horizontal layout manager, reuses one VideoRecommendationAdapter
 * per holder and replaces its videos. Clicks in the nested list come back through onVideoEvent,
 * which passes the video and the stored item's followAuthor to the outer adapter. The outer
 * adapter is held weakly, and view lookups go through a per-holder id cache.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.data.FollowRecommendData
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

/**
 * 关注视频ViewHolder
 */
internal class FollowVideoHolder(
    override val containerView: View,
    adapter: HomeVideoAdapter
) :
    RecyclerView.ViewHolder(containerView), LayoutContainer,
    VideoActionListener {

    /**
     * Weak, so the holder does not keep the adapter alive; every use goes through the nullable
     * adapter getter and is skipped once it is collected.
     */
    private val adapterRef = WeakReference(adapter)

    private val adapter: HomeVideoAdapter?
        get() = adapterRef.get()

    private var viewCache: SparseArray<View>? = null
    private var recommendAdapter: VideoRecommendationAdapter? = null
    private var recommendData: FollowRecommendData? = null

    fun bind(item: FollowRecommendData) {
        recommendData = item
        // Built on each bind from the application context and set before the adapter is assigned
        // below.
        val layoutManager = LinearLayoutManager(
            VisionApplication.getInstance().applicationContext,
            RecyclerView.HORIZONTAL,
            false
        )
        findCachedView(R.id.recycler_view).let {
            (it as FixedRecyclerView).layoutManager = layoutManager
        }
        // Created once per holder and kept across rebinds; later binds only replace its videos,
        // and this holder stays its click listener.
        if (recommendAdapter == null) {
            recommendAdapter = VideoRecommendationAdapter().also {
                it.itemClickListener = this
            }
        }
        recommendAdapter?.replaceVideos(item.videos)
        findCachedView(R.id.recycler_view).let {
            (it as FixedRecyclerView).adapter = recommendAdapter
        }
    }

    override fun onVideoEvent(item: ShortVideo) {
        // Uses the item from the latest bind; before any bind, followAuthor is passed as null, and
        // with no adapter nothing is dispatched.
        adapter?.dispatchFollow(item, recommendData?.followAuthor)
    }

    /**
     * The first lookup of an id runs findViewById and stores the result, and later lookups reuse
     * it. A null result is stored too, but because get then returns null, that id is looked up
     * again next time.
     */
    fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = SparseArray()
            viewCache = cache
        }
        var view = cache.get(id)
        if (view == null) {
            view = containerView.findViewById<View>(id)
            cache.put(id, view)
        }
        return view
    }
}
