/*
 * Shows the album results of a search in a pull-to-refresh list. A keyword arrives through
 * setKeyword and is held in a LiveData; once the view exists, each non-blank value starts a
 * presenter request. The presenter answers through setAlbums, appendAlbums, showError,
 * showContent, showLoading and showEmpty. Pull-to-refresh and load-more both reuse the keyword
 * held at that moment, and clearSearch empties the rows and the keyword together.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.search.presenter.SearchResultAlbumListPresenter
import com.brisazo.vision.vsnapp.search.view.AlbumListView
import com.brisazo.vision.vsnapp.search.track.SearchTracker
import com.brisazo.vision.vsnapp.utils.AppUtil
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_album_list.*
import org.greenrobot.eventbus.EventBus

/**
 * 搜索结果中的专辑列表
 */
@NBSInstrumented
class SearchResultAlbumListFragment : VisionBaseFragment<SearchResultAlbumListPresenter>(),
    AlbumListView, SearchKeywordListener, OnRefreshListener, LoadMoreListener {

    private var albumListAdapter: AlbumListAdapter? = null
    /**
     * Starts as a holder with no observer, so a keyword set before the view exists is only stored
     * until onViewCreated copies it.
     */
    private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Replaces the holder made at construction, carrying over a keyword set earlier through
        // setKeyword; each view instance observes a fresh holder tied to viewLifecycleOwner.
        keywordLiveData = KeywordLiveData().apply { value = keywordLiveData.value }
        keywordLiveData.observe(viewLifecycleOwner, Observer {
            // Null or blank values start no request, so the null written by clearSearch leaves the
            // presenter idle.
            if (!it.isNullOrBlank()) {
                albumListAdapter?.keyword = it
                presenter.requestAlbums(it, false, true)
            }
        })
    }

    override fun getPageTitle() = "搜索结果页"

    private fun initViews() {
        // Paging is driven by rv_album_list's load-more listener, not by the refresh layout.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
        albumListAdapter = AlbumListAdapter()
        // A tap opens the album detail, records the click, then posts EmptyEventThree on the
        // default EventBus.
        albumListAdapter?.itemClickListener = { data, position ->
            AppUtil.openAlbumDetail(activity, data)
            SearchTracker.trackAlbumClick(getPageTitle(), data, "专辑")
            EventBus.getDefault().post(EmptyEventThree())
        }
        rv_album_list.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = albumListAdapter
            setOnLoadMoreListener(this@SearchResultAlbumListFragment)
        }
    }

    override fun createPresenter() = SearchResultAlbumListPresenter(this)

    override fun clearSearch() {
        albumListAdapter?.clearItems()
        // Clears the keyword too, so a later refresh or load-more finds null and sends no request.
        keywordLiveData.value = null
    }

    override fun showError() {
        refresh_layout.finishRefresh()
        progress_content.showError()
    }

    fun showNoResult() {
        refresh_layout.finishRefresh()
        progress_content.showEmpty()
    }

    override fun showContent() {
        refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    override fun setAlbums(albums: List<AlbumDetailInfo>) {
        if (albums.isEmpty()) {
            // The empty hint is drawn over the list, so the earlier keyword's rows are cleared first.
            albumListAdapter?.clearItems()
            showNoResult()
        } else {
            showContent()
            albumListAdapter?.setItems(albums as ArrayList<AlbumDetailInfo>)
            // The count decides the list's loading state: 7 albums call reloadData, while 10 or
            // more call stopLoading.
            if (albums.size < 10) {
                rv_album_list.reloadData()
            } else {
                rv_album_list.stopLoading()
            }
        }
    }

    /**
     * Adds a further page after the current rows; the same under-10 check picks the list's loading
     * state.
     */
    override fun appendAlbums(albums: List<AlbumDetailInfo>) {
        albumListAdapter?.addItems(albums as ArrayList<AlbumDetailInfo>)
        if (albums.size < 10) {
            rv_album_list.reloadData()
        } else {
            rv_album_list.stopLoading()
        }
    }

    override fun onPageHidden() {
        // A null adapter counts as 0 items, so the progress view shows until any rows exist.
        if (albumListAdapter?.itemCount ?: 0 == 0) {
            progress_content.showProgress()
        } else {
            progress_content.hideProgress()
        }
    }

    /**
     * Loading reuses the empty-or-not check, so progress is shown only while the list has no rows.
     */
    override fun showLoading() = onPageHidden()

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Re-runs the request for the current keyword; with no keyword the refresh triggers no
        // request.
        keywordLiveData.value?.let { presenter.requestAlbums(it, false) }
    }

    override fun onLoadMore() {
        // Load-more goes through searchAlbums instead of requestAlbums, whose result reaches the
        // list through appendAlbums.
        keywordLiveData.value?.let { presenter.searchAlbums(it) }
    }

    override fun setKeyword(keyword: String) {
        // After onViewCreated this write reaches the observer and starts a request; before it, the
        // value is only stored.
        keywordLiveData.value = keyword
    }

    override fun showEmpty() {
        // Only calls startLoading on the list; the progress and empty views are left as they are.
        rv_album_list.startLoading()
    }

    companion object Factory {
        fun newInstance(): SearchResultAlbumListFragment {
            return SearchResultAlbumListFragment()
        }
    }
}
