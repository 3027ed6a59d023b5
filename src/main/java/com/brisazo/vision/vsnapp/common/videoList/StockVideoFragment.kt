/*
 * Shows a list of short videos tied to one stock, built on BaseVideoFragment and StockVideoView.
 * initData reads the stock from a bundle, and the presenter, the adapter and the fullscreen
 * argument are then built from it, so initData must run before setupViews, createAdapter or
 * getFullscreenArgument for them to see it. Each overridden analytics builder takes the base event
 * and appends the stock's market and code. Pull-to-refresh and exposure tracking are off, and
 * views found by id are cached until onDestroyView clears the cache.
 */
package com.brisazo.vision.vsnapp.common.videoList

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.Tag
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.common.videoList.adapter.StockVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.brisazo.vision.vsnapp.common.videoList.view.StockVideoView
import com.brisazo.vision.vsnapp.common.videoList.presenter.StockVideoPresenter
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay

class StockVideoFragment : BaseVideoFragment(), StockVideoView {
    /**
     * Null until initData sets it; if it stays null, the presenter, adapter and fullscreen
     * argument receive null and the events pass null as market and stockcode.
     */
    private var stock: VideoStock? = null

    companion object {
        /**
         * The "key_stock" key must match the one read in initData and written in
         * onSaveInstanceState.
         */
        fun createInstance(stock: VideoStock): StockVideoFragment {
            val fragment = StockVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_stock", stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupViews(): StockVideoPresenter {
        return StockVideoPresenter(this, stock)
    }

    override fun initData(bundle: Bundle?) {
        // A non-null bundle wins over arguments even if it lacks the key, in which case stock
        // becomes null instead of falling back to arguments.
        stock = (bundle ?: arguments)?.getParcelable("key_stock")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when non-null, so state saved while stock was null restores to a null
        // stock.
        stock?.run {
            outState.putParcelable("key_stock", this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned after the base setup, which turns pull-to-refresh off for this list.
        refreshEnabled = false
    }

    override fun createAdapter(): VideoListAdapter {
        // Needs an attached activity and a created view: a null from getCachedView cannot be cast
        // to the non-null FCRecyclerView and throws.
        return StockVideoAdapter(activity!!, getCachedView(R.id.recycler_view) as FCRecyclerView, stock).apply {
            // Item callbacks from the adapter come back to this fragment.
            itemListener = this@StockVideoFragment
        }
    }

    override fun getFullscreenArgument(): FullscreenArgument? {
        return FullscreenArgument(stock = stock)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Going hidden pauses the adapter's playback; becoming visible does not resume it here.
        super.userVisibleHint = isVisibleToUser
        if (!isVisibleToUser) {
            videoAdapter?.pause()
        }
    }

    override fun buildTagEvent(shortVideo: ShortVideo, tag: Tag): SensorsData.SensorsEventBuilder? {
        // If the base builder returns null, the safe calls skip both params and null is returned;
        // the same holds for every builder below.
        return super.buildTagEvent(shortVideo, tag)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildSeamlessEvent(item: ShortVideo, seamLessPlay: SeamLessPlay): SensorsData.SensorsEventBuilder? {
        return super.buildSeamlessEvent(item, seamLessPlay)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildTopicEvent(shortVideo: ShortVideo, tag: NewTopic): SensorsData.SensorsEventBuilder? {
        return super.buildTopicEvent(shortVideo, tag)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildVideoEvent(video: ShortVideo): SensorsData.SensorsEventBuilder? {
        return super.buildVideoEvent(video)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildShareEvent(shareType: String, shareChannel: String, video: ShortVideo?): SensorsData.SensorsEventBuilder? {
        return super.buildShareEvent(shareType, shareChannel, video)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildAuthorEvent(author: User): SensorsData.SensorsEventBuilder? {
        return super.buildAuthorEvent(author)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildForwardEvent(video: ShortVideo): SensorsData.SensorsEventBuilder? {
        return super.buildForwardEvent(video)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildDiggEvent(video: ShortVideo): SensorsData.SensorsEventBuilder? {
        return super.buildDiggEvent(video)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildAlbumClickEvent(albumData: AlbumDetailInfo, video: ShortVideo?): SensorsData.SensorsEventBuilder? {
        return super.buildAlbumClickEvent(albumData, video)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun buildFollowEvent(data: User, fromDetail: Boolean): SensorsData.SensorsEventBuilder? {
        return super.buildFollowEvent(data, fromDetail)?.addParam("market", stock?.market)?.addParam("stockcode", stock?.code)
    }

    override fun getPageSource(): String {
        return "行情详情页"
    }

    override fun getPlayScene(): String {
        return "fullscreen_type_stock"
    }

    override fun onStockVideoClick(stock: VisionStock, item: ShortVideo) {

    }

    override fun isExposureEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: SparseArray<View>? = null

    /**
     * Lazily creates the cache, then serves hits from it; e.g. a first call with
     * R.id.recycler_view searches the view tree and stores the result, and a second call returns
     * the stored view without searching.
     */
    override fun getCachedView(id: Int): View? {
        var cache = this.viewCache
        if (cache == null) {
            cache = SparseArray()
            this.viewCache = cache
        }

        var view: View? = cache.get(id)

        if (view == null) {
            val root = this.view

            // Before the view exists, or after it is gone, the lookup returns null and caches
            // nothing.
            if (root == null) {
                return null
            }

            view = root.findViewById<View>(id)
            // A failed lookup stores null, which reads back as a miss, so the next call searches
            // again.
            cache.put(id, view)
        }

        return view
    }

    override fun clearViewCache() {
        // Only empties the array; the SparseArray itself is kept for reuse.
        this.viewCache?.clear()
    }

}
