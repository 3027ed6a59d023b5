/*
 * Shows one user's albums in a vertical list backed by HomeTeachAdapter, with data arriving from
 * AnchorAlbumPresenter through the AnchorAlbumView callbacks. Showing the page reloads the first
 * page, which replaces the list, while reaching the end of the list asks the presenter for the
 * next page, which is appended. After either load, the size of the returned page decides which
 * end-of-list call the list gets. The top listener is attached only while the fragment is visible
 * and drives a shadow that appears once the list leaves its top.
 */
package com.brisazo.vision.vsnapp.anchor.album

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.ktx.dimen
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.home.adapter.HomeTeachAdapter
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_anchor_album_list.*

class AnchorAlbumFragment : VisionBaseFragment<AnchorAlbumPresenter>(), AnchorAlbumView,
    RecyclerViewOnTopListener.OnTopChangeListener {

    // Read from the arguments in onPreCreate; a null value reaches the presenter as an empty
    // string, which makes it skip the request.
    private var userId: String? = null
    private val topListener = RecyclerViewOnTopListener()
    private var adapter: HomeTeachAdapter? = null

    companion object {
        /**
         * Stores the id under the "userId" key that onPreCreate reads back.
         */
        fun newInstance(id: String) = AnchorAlbumFragment().apply {
            this.arguments = Bundle().apply {
                putString("userId", id)
            }
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        userId = arguments?.getString("userId")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_anchor_album_list
    }

    override fun getPageTitle(): String {
        return "播主主页"
    }

    override fun needFloat(): Boolean {
        return true
    }

    override fun createPresenter(): AnchorAlbumPresenter {
        return AnchorAlbumPresenter(this)
    }

    override fun onBeforeShowCompat() {
        // Reloads from page 1 every time this hook runs, so the list is fetched again rather than
        // kept.
        refreshAlbums()
    }

    override fun onAlbumsLoaded(album: AlbumData) {
        handleAlbums(album)
    }

    private fun refreshAlbums() {
        presenter.loadAlbums(userId ?: "", false)
    }

    // Receives the presenter's first-page result, so a non-empty page replaces the adapter's
    // albums instead of appending to them.
    override fun onMoreAlbumsLoaded(album: AlbumData) {
        // A null or empty first page shows the empty state; the list keeps what it showed before.
        val albums = album.list
        if (albums.isNullOrEmpty()) {
            showEmpty()
        } else {
            hideLoading()
            adapter?.setAlbums(albums)
            updateLoadMoreState(albums)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.progress_content.showLoading()
        initViews()
        // Attaches only when visible; after this, onHiddenChanged attaches and detaches as
        // visibility changes, and onDestroyView detaches.
        if (!isHidden) {
            this.topListener.attach(this.anchor_album_load_more_rv, this)
        }
        // Pull-to-refresh and overscroll drag start disabled, so while this stays false, a pull
        // gesture does not reach the refresh listener set in initViews.
        setRefreshEnabled(false)
    }

    override fun showLoading() {
        this.progress_content.showProgress()
        // Ends any running refresh of refresh_layout, as showEmpty also does.
        finishRefresh()
    }

    override fun hideLoading() {
        this.progress_content.hideLoading()
    }

    override fun showEmpty() {
        this.progress_content.showEmpty()
        finishRefresh()
    }

    override fun onFloatObservableReady(floatObservable: HomeFloatObservable?) {
        floatObservable?.apply {
            setAutoHideEnabled(true)
        }
    }

    override fun getScrollableView(): View? {
        return anchor_album_load_more_rv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.topListener.detach(this.anchor_album_load_more_rv)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            this.topListener.detach(this.anchor_album_load_more_rv)
        } else {
            this.topListener.attach(this.anchor_album_load_more_rv, this)
        }
    }

    override fun onTopChanged(atTop: Boolean) {
        if (atTop) {
            // At the top the shadow is hidden; scrolling away from the top shows it.
            top_shadow.hide()
        } else {
            top_shadow.show()
        }
    }

    private fun initViews() {
        this.refresh_layout.setEnableLoadMore(false)
        this.refresh_layout.setOnRefreshListener {
            refreshAlbums()
        }
        this.adapter = HomeTeachAdapter().apply {
            // Adds the pager tab bar's height to the offset, or 0 when the fragment has no
            // context.
            this.topOffset = topOffset + (context?.dimen(R.dimen.anchor_pager_tab_height) ?: 0)
            this.bottomLimit = screenHeight
            this.trackParams = HomeTrackParams(pageTitle = pageTitle)
            // Clicking an album opens its detail page and records the click under this page's
            // title.
            this.itemClickListener = { album, _ ->
                AppUtil.openAlbumDetail(activity, album)
                AlbumTracker.trackAlbumClick(pageTitle, album)
            }
        }.also {
            anchor_album_load_more_rv.layoutManager = LinearLayoutManager(activity).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            anchor_album_load_more_rv.adapter = it
            // Reaching the end of the list requests the next page, whose number the presenter
            // tracks.
            anchor_album_load_more_rv.setOnLoadMoreListener {
                loadMoreAlbums()
            }
        }
        // Tapping the progress view retries from page 1.
        this.progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                refreshAlbums()
            }
        })
    }

    private fun loadMoreAlbums() {
        presenter.loadNextPage(userId ?: "")
    }

    private fun handleAlbums(album: AlbumData) {
        // A null list is ignored, so neither the adapter nor the load-more state changes.
        val albums = album.list
        if (albums == null) {
            return
        }
        adapter?.appendAlbums(albums)
        updateLoadMoreState(albums)
    }

    // A page shorter than the page size means there is nothing more to load
    private fun updateLoadMoreState(albums: ArrayList<AlbumDetailInfo>) {
        // The 10 matches the page size the presenter requests: a page of 7 albums takes
        // reloadData, and a full page of 10 takes stopLoading.
        if (albums.size < 10) {
            this.anchor_album_load_more_rv.reloadData()
        } else {
            this.anchor_album_load_more_rv.stopLoading()
        }
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        this.refresh_layout.setEnableRefresh(enabled)
        this.refresh_layout.setEnableOverScrollDrag(enabled)
    }

    fun finishRefresh() {
        this.refresh_layout.finishRefresh()
    }
}
