/*
 * Shows a video's comments inside an album screen by extending the base comment fragment with
 * album data and cached view lookups. The factory packs the content id, video and album info into
 * arguments. restoreArguments reads the album info back and derives the pay flag from it. Views
 * are found once through a per-fragment cache, which is emptied when the view is destroyed. On the
 * first layout pass where the scroll container has a non-zero height, the recycler is sized to
 * that height, plus the pay bar height when paying.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.dimenPixelSize
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView

class AlbumVideoCommentFragment : VideoCommentFragment() {

    /**
     * Created lazily by findViewCached and keyed by view resource id.
     */
    private var viewCache: SparseArray<View>? = null

    var albumInfo: AlbumDetailInfo? = null
        private set

    /** Paid albums leave room for the pay bar under the list; the host updates it after a purchase. */
    private var shouldPay = false

    /**
     * Overrides the value that restoreArguments derived from the album info.
     */
    fun setShouldPay(shouldPay: Boolean) {
        this.shouldPay = shouldPay
    }

    companion object {
        private var infoKey = "INFO_KEY"

        fun newInstance(
            videoContentId: Long,
            video: ShortVideo,
            info: AlbumDetailInfo?
        ): AlbumVideoCommentFragment {
            val fragment = AlbumVideoCommentFragment()
            val args = Bundle()
            args.putLong("ID_KEY", videoContentId)
            args.putParcelable("VIDEO_KEY", video)
            args.putParcelable(infoKey, info)
            fragment.arguments = args
            return fragment
        }
    }

    override fun restoreArguments(savedInstanceState: Bundle?) {
        super.restoreArguments(savedInstanceState)
        // Saved state is checked first, so the arguments value applies only when no album info was
        // saved under infoKey.
        albumInfo = savedInstanceState?.getParcelable<AlbumDetailInfo>(infoKey)
            ?: arguments?.getParcelable<AlbumDetailInfo>(infoKey)
        // Missing album info gives false.
        shouldPay = albumInfo?.shouldPay == true
    }

    /**
     * Returns null without caching when the fragment has no view. A null lookup result is stored,
     * but SparseArray.get returns null for it, so the next call searches again.
     */
    fun findViewCached(resId: Int): View? {
        viewCache = viewCache ?: SparseArray()
        val cache = viewCache!!
        var view = cache.get(resId)
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(resId)
            cache.put(resId, view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override val isRefreshEnabled: Boolean
        get() = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops the cache from handing out views of the destroyed hierarchy; a
        // recreated view is looked up afresh.
        clearViewCache()
    }

    override fun initScrollLayout() {
        (findViewCached(R.id.new_comment_scroll) as FCNestedScrollView)
            .viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layout = findViewCached(R.id.new_comment_scroll)
                    if (null != layout) {
                        recyclerHeight = layout.height
                        context?.let {
                            // A zero height means the container has not been measured yet, so the
                            // listener stays attached and retries on the next pass. For example, a
                            // 1200 px container with a 150 px pay bar gives a 1350 px recycler.
                            if (recyclerHeight != 0) {
                                // leave room for the pay bar at the bottom of paid albums
                                if (shouldPay) {
                                    recyclerHeight += dimenPixelSize(
                                        it,
                                        R.dimen.album_pay_bottom_height
                                    )
                                }
                                val layoutParams =
                                    LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        recyclerHeight
                                    )
                                (findViewCached(R.id.new_comment_recycler) as FixedFCRecyclerView).layoutParams =
                                    layoutParams
                                // The listener is removed only after a sized pass, so the resize
                                // happens once.
                                findViewCached(R.id.new_comment_scroll)!!
                                    .viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                }
            })
        (findViewCached(R.id.new_comment_scroll) as FCNestedScrollView).setOnScrollChangeListener(scrollChangeListener)
    }

}
