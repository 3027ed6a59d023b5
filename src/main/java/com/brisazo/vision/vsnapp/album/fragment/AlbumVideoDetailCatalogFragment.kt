/*
 * Shows an album's short videos as a paged list and reports which one the user picks to play. The
 * presenter replies through the ShortVideoView methods. showShortVideos replaces the whole list,
 * showVideoUpdate adds newer items at the top, and showVideoDetail adds older items at the end.
 * Each of these paths also copies its videos into the shared ShortVideoHolder.shortVideos so that
 * list matches the adapter. A chosen video goes out through the AlbumVideoSelectListener callback.
 * playNext may need another page first: it sets pendingScroll, and showVideoDetail finishes the
 * step when that page arrives.
 */
package com.brisazo.vision.vsnapp.album.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.adapter.AlbumVideoDetailCatalogAdapter
import com.brisazo.vision.vsnapp.album.view.ShortVideoView
import com.brisazo.vision.vsnapp.album.presenter.AlbumVideoDetailCatalogPresenter
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.album.widght.CompletionStatus
import com.brisazo.vision.vsnapp.album.widght.ShortVideoHolder
import com.brisazo.vision.vsnapp.album.widght.SortDirection
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_album_video_detail_catalog.*

class AlbumVideoDetailCatalogFragment : VisionBaseFragment<AlbumVideoDetailCatalogPresenter>(),
        RecyclerViewOnTopListener.OnTopChangeListener, ShortVideoView,
        AlbumVideoDetailCatalogAdapter.SensorDataInterface {
    // Stays null until setupRecyclerView runs, so every use goes through a safe call.
    var adapter: AlbumVideoDetailCatalogAdapter? = null
        private set
    private var parentId: String? = null
    // Set by playNext when the next video is not loaded yet, and cleared by showVideoDetail once
    // that page has been appended.
    private var pendingScroll = false
    private val topListener = RecyclerViewOnTopListener()
    private var albumInfo: AlbumDetailInfo? = null
    private var albumId: String? = null

    // Returns an empty string when the arguments carried no album id.
    override fun getAlbumId(): String {
        return albumId ?: ""
    }


    // Gives an empty list before the adapter exists, so playNext returns early instead of
    // indexing.
    val videos: List<ShortVideo>
        get() = adapter?.data ?: emptyList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_video_detail_catalog
    }

    override fun getPageTitle(): String {
        return "专辑详情页"
    }

    // True only when the album must be paid for and the purchase is not recorded. A null album
    // info, or a shouldPay of null or false, gives false. For example, shouldPay true with
    // hadPurchased null gives true.
    private fun needsPurchase(): Boolean {
        var needsPurchase = false
        if (albumInfo?.shouldPay ?: false) {
            needsPurchase = !(albumInfo?.consumeProduct?.hadPurchased ?: false)
        }
        return needsPurchase
    }

    private fun setupRecyclerView() {
        // The adapter gets the purchase state at creation; setAlbumInfo later updates showPreview
        // when the album info changes.
        adapter = AlbumVideoDetailCatalogAdapter(needsPurchase())
        catalog_rv.setAdapter(adapter)
        catalog_rv.setLayoutManager(LinearLayoutManager(activity!!))
        adapter?.sensorDataInterface = this
    }

    private fun setupListeners() {
        // Tapping the progress view retries the full catalog load behind a loading state.
        catalog_progress_content.setProgressItemClickListener {
            showLoading()
            loadCatalog()
        }
        adapter?.itemClickListener = { shortVideo, pos ->
            AlbumTracker.trackCatalogItemClick(getPageTitle(), pos, albumInfo, shortVideo)
            dispatchVideoSelected(shortVideo)
        }
        catalog_rv.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // Load more asks for the page after the last loaded video id, in the upValue
                // direction.
                loadCatalogPage(adapter?.getLastVideoId(), SortDirection.upValue)
            }

        })
    }

    private fun setupRefreshLayout() {
        catalog_refresh_layout.setEnableLoadMore(false)
        catalog_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // An album that still needs purchase reloads the whole catalog. Otherwise only the
                // page before the first loaded id is fetched, and showVideoUpdate prepends it.
                if (needsPurchase()) {
                    loadCatalog()
                } else {
                    loadCatalogPage(adapter?.getFirstVideoId(), SortDirection.downValue)
                }
            }

        })
    }

    private fun loadCatalog() {
        presenter.loadCatalog(albumId ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        catalog_progress_content.showProgress()
        // Arguments must be read before loadCatalog, because albumId comes from them.
        readArguments()
        setupRefreshLayout()
        loadCatalog()
        setupRecyclerView()
        setupListeners()
    }

    private fun readArguments() {
        albumId = arguments?.getString(ALBUM_ID_KEY)
        albumInfo = arguments?.getParcelable<AlbumDetailInfo>("key_album_info")
        if (parentFragment is AlbumVideoDetailFragment) {
            // This value is what getAlbumTitle returns; without an AlbumVideoDetailFragment parent
            // it stays null, and getAlbumTitle gives an empty string.
            parentId = (parentFragment as AlbumVideoDetailFragment).albumTitle
        }
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // The top listener is attached when the page is shown, and detached again in onDestroyView
        // or when the fragment is hidden.
        topListener.attach(catalog_rv, this)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        callback?.onRefresh()
    }

    override fun onTopChanged(top: Boolean) {
        // At the top the thin line shows; once the list is scrolled, the shadow replaces it.
        if (top) {
            top_line.visible()
            top_shadow.gone()
        } else {
            top_line.gone()
            top_shadow.visible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(catalog_rv)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(catalog_rv)
        } else {
            topListener.attach(catalog_rv, this)
        }
    }

    override fun showLoading() {
        catalog_progress_content.showLoading()
    }

    override fun showEmpty() {
        catalog_progress_content.showEmpty()
    }

    fun stopRefreshing() {
        catalog_refresh_layout.finishRefresh()
    }

    override fun showContent() {
        stopRefreshing()
        catalog_progress_content.showContent()
    }

    override fun showError() {
        stopRefreshing()
        catalog_progress_content.showError()
    }

    override fun showShortVideos(videos: List<ShortVideo>?) {
        // A null or empty list shows the empty state and leaves the holder and adapter untouched.
        if (null == videos || videos.isEmpty()) {
            showEmpty()
        } else {
            ShortVideoHolder.shortVideos.clear()
            ShortVideoHolder.shortVideos.addAll(videos)
            showContent()
            catalog_rv.stopLoading()
            adapter?.replaceVideos(videos as ArrayList<ShortVideo>)
            // Each item flagged isLatest sets the playing index and scrolls to it; if several are
            // flagged, the last one wins.
            for ((index, value) in videos.withIndex()) {
                if (value.isLatest == true) {
                    adapter?.playingIndex = index
                    scrollToPosition(index)
                }
            }
        }
    }

    override fun showVideoUpdate(data: ShortVideoData?) {
        stopRefreshing()
        // A newer page goes in at index 0 of both the holder and the adapter, keeping their order
        // aligned.
        if (!data?.list.isNullOrEmpty()) {
            data?.list?.let { ShortVideoHolder.shortVideos.addAll(0, it) }
            adapter?.prependVideos(data?.list as ArrayList<ShortVideo>)
        }
    }

    override fun showVideoDetail(data: ShortVideoData?) {
        // An empty page reloads the list and asks the callback to retry.
        if (data?.list.isNullOrEmpty()) {
            catalog_rv.reloadData()
            callback?.onRetry()
        } else {
            data?.list?.let { ShortVideoHolder.shortVideos.addAll(it) }
            adapter?.appendVideos(data?.list as ArrayList<ShortVideo>)
            // Fewer than 10 items calls reloadData, otherwise stopLoading; for example, 7 items
            // reload and 10 items stop loading.
            if ((data?.list?.size ?: 0) < 10){
                catalog_rv.reloadData();
            }else{
                catalog_rv.stopLoading()
            }
            // Completes a playNext that had to wait for this page: it scrolls to the playing order
            // and dispatches that video.
            if (pendingScroll) {
                pendingScroll = false
                scrollToPosition(adapter?.getPlayingOrder() ?: 0)
                adapter?.data?.get(adapter?.getPlayingOrder() ?: 0)?.let { dispatchVideoSelected(it) }
            }
        }
    }

    private fun dispatchVideoSelected(video: ShortVideo) {
        callback?.onVideoSelected(video)
    }

    fun selectVideo(video: ShortVideo) {
        adapter?.updateCurrentPlayId(video.id ?: 0L)
    }

    fun playNext() {
        val videoList = videos
        if (videoList.isEmpty()) {
            return
        }
        val currentVideo = videoList[adapter?.playingIndex ?: 0]
        // The finished video is marked completed and its play duration is reset to 0 before moving
        // on.
        currentVideo.playStatus = CompletionStatus.completedValue
        currentVideo.playDuration = 0
        val nextPosition = adapter?.getPlayingOrder() ?: 0
        // getPlayingOrder is taken as the next position. With 20 videos loaded, a value of 20 is
        // past the last index 19, so the next page is loaded and the selection waits for
        // pendingScroll.
        if (nextPosition > (adapter?.data?.size ?: 0) - 1) {
            pendingScroll = true
            loadCatalogPage(adapter?.getLastVideoId(), SortDirection.upValue)
        } else {
            scrollToPosition(nextPosition)
            dispatchVideoSelected(videoList[nextPosition])
        }
    }

    fun loadCatalogPage(id: Int?, direction: String?) {
        presenter.loadPage(albumId ?: "", id, direction)
    }

    // New album info refreshes the preview flag on every row and then reloads the full catalog.
    fun setAlbumInfo(albumDetailInfo: AlbumDetailInfo?) {
        this.albumInfo = albumDetailInfo
        adapter?.showPreview = needsPurchase()
        adapter?.albumDetailInfo = albumInfo
        adapter?.notifyDataSetChanged()
        loadCatalog()
    }

    private var callback: AlbumVideoSelectListener? = null

    fun setCallback(callback: AlbumVideoSelectListener?) {
        this.callback = callback
    }

    fun scrollToPosition(nextPosition: Int) {
        catalog_rv.scrollToPosition(nextPosition)
    }

    override fun createPresenter(): AlbumVideoDetailCatalogPresenter {
        return AlbumVideoDetailCatalogPresenter(this)
    }

    companion object {
        /**
         * newInstance and readArguments share this key, while the album info uses the same literal
         * "key_album_info" in both places.
         */
        private val ALBUM_ID_KEY = "ALBUM_ID"

        fun getAlbumIdKey(): String {
            return ALBUM_ID_KEY
        }

        fun newInstance(albumId: String, albumInfo: AlbumDetailInfo?): AlbumVideoDetailCatalogFragment {
            val fragment = AlbumVideoDetailCatalogFragment()
            val args = Bundle()
            args.putString(getAlbumIdKey(), albumId)
            args.putParcelable("key_album_info", albumInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getAlbumTitle(): String {
        return parentId ?: ""
    }

    // Hands the list, the current video id and the resume value straight to the adapter.
    fun updateVideos(videoList: List<ShortVideo>, videoId: Long, resume: Int) {
        adapter?.updateData(videoList, videoId, resume)
    }
}
