/*
 * Shows a vertical, paged list of albums for one album id, with loading driven by
 * AlbumListPresenter through the AlbumDataView callbacks. The id comes in as the "album_id"
 * argument set by newInstance and is read back in onPreCreate. loadFirstPage shows the progress
 * overlay and requests the first page, and pull-to-refresh and the overlay's retry tap also
 * request the first page. The list's load-more listener passes true to request the next page.
 * Presenter results replace or append the adapter's items, and the show* state callbacks switch
 * the overlay and end any running refresh.
 */
package com.brisazo.vision.vsnapp.album.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.view.AlbumDataView
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.album.presenter.AlbumListPresenter
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreRecycleView

class AlbumListFragment : VisionBaseFragment<AlbumListPresenter>(), AlbumDataView {

    companion object {
        /**
         * The id is stored under "album_id", the same key onPreCreate reads, so the two strings
         * must stay in step.
         */
        fun newInstance(id: String): AlbumListFragment{
            return AlbumListFragment().apply {
                arguments = Bundle().apply {
                    putString("album_id", id)
                }
            }
        }
    }

    private var albumId: String? = null
    private var adapter: AlbumListAdapter? = null

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // This is null when the fragment was built without newInstance, and it is still passed
        // unchanged to every loadAlbums call.
        albumId = arguments?.getString("album_id")
    }

    override fun createPresenter(): AlbumListPresenter {
        return AlbumListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_list
    }

    override fun onBeforeShowCompat() {
        loadFirstPage()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        TrackHelper.trackAppPageView("专辑列表页")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun getPageName(): String {
        return "专辑列表页"
    }

    private fun initViews() {
        // 刷新控件
        view?.findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.run {
            // Paging comes from the list's own load-more listener, so the refresh layout only
            // handles pull-to-refresh.
            setEnableLoadMore(false)
            setOnRefreshListener {
                reloadData()
            }
        }

        // 适配器设置
        adapter = AlbumListAdapter().apply {
            setPageTitle(getPageName())
            // The position is ignored, and both the tracker and the detail navigation receive only
            // the clicked album.
            itemClickListener = { albumData, position ->
                AlbumTracker.trackAlbumClick(getPageName(), albumData)
                AppUtil.openAlbumDetail(activity, albumData)
            }
        }

        // 列表控件
        view?.findViewById<LoadMoreRecycleView>(R.id.rv_album_list)?.run {
            val layoutManager =
                LinearLayoutManager(activity)
            layoutManager.orientation = RecyclerView.VERTICAL
            setLayoutManager(layoutManager)
            setAdapter(this@AlbumListFragment.adapter)

            // Passing true requests the next page, and the result comes back through
            // showMoreAlbums rather than showAlbums.
            setOnLoadMoreListener {
                loadMore()
            }
        }

        // 数据遮罩层控件
        view?.findViewById<ProgressContent>(R.id.progress_content)?.run {
            // Retrying from the overlay restarts from the first page and shows the progress state
            // again.
            setProgressItemClickListener {
                loadFirstPage()
            }
        }
    }

    private fun loadFirstPage() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showProgress()
        presenter.loadAlbums(albumId)
    }

    private fun loadMore() {
        presenter.loadAlbums(albumId, true)
    }

    private fun reloadData() {
        // Unlike loadFirstPage, this does not show the overlay progress, because the refresh
        // header already shows that loading is under way.
        presenter.loadAlbums(albumId)
    }

    private fun updateLoadMoreState(records: ArrayList<AlbumDetailInfo>) {
        // The threshold is checked against the page just received, not the adapter's total. For
        // example, a page of 7 records takes the reloadData branch, while a page of exactly 10
        // calls stopLoading.
        if (records.size < 10) {
            view?.findViewById<LoadMoreRecycleView>(R.id.rv_album_list)?.reloadData()
        } else {
            view?.findViewById<LoadMoreRecycleView>(R.id.rv_album_list)?.stopLoading()
        }
    }

    override fun showAlbums(album: AlbumData) {
        // A null list skips both the item update and the load-more update, so the previous items
        // and state stay as they were.
        album.list?.let {
            adapter?.setItems(it)
            updateLoadMoreState(it)
        }
    }

    override fun showMoreAlbums(album: AlbumData) {
        // The new page is appended after the existing items.
        album.list?.let {
            adapter?.addItems(it)
            updateLoadMoreState(it)
        }
    }

    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
        finishRefresh()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
        finishRefresh()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
        finishRefresh()
    }

    /**
     * Each overlay-state callback calls this, so a pull-to-refresh spinner stops on content, empty
     * and error alike.
     */
    fun finishRefresh() {
        view?.findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    }
}
