/*
 * Shows a paged list of albums below an inline filter box and sort bar inside a nested scroll
 * view, with a floating filter bar that fades in as the user scrolls. Filter taps in the inline
 * box, the popup or the sort views update optionIds or sortValue, which getSelectedFilterIds and
 * getSortValue return through the view interface. Each change then calls refreshAlbumList, which
 * clears and resizes the list and asks the presenter for albums. The presenter calls back
 * showFilterAlbum to replace the items and showFilterList to append a page. The list height comes
 * from the scroll view height, measured once after the first layout.
 */
package com.brisazo.vision.vsnapp.album.all

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.filter.FilterBoxClickData
import com.brisazo.data.filter.FilterBoxItemData
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.dimenPx
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.view.AlbumFilterView
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.album.presenter.AllAlbumListPresenter
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.support.widget.filterbox.data.FilterBoxDataHelper
import com.brisazo.vision.vsnapp.support.widget.filterbox.popup.FilterBoxPopupWindow
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_all_album_list.*

class AllAlbumListFragment : VisionBaseFragment<AllAlbumListPresenter>(), AlbumFilterView {

    companion object {
        fun create(): AllAlbumListFragment {
            return AllAlbumListFragment()
        }
    }

    // Used both as the adapter's page title and as the page name in every tracking call in this
    // fragment.
    private val pageName: String
        get() = "全部课程页"

    // Wraps albumListAdapter to add the load-more footer, and it is this wrapper that is set as
    // the RecyclerView adapter.
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>?= null
    // Sum of filterPopHeight and filterSortHeight, set once in onViewCreated. It is subtracted
    // from the scroll view height to get listOffset and added back when the filter layout is
    // hidden.
    private var totalFilterHeight: Int = 0
    private var scrollViewHeight: Int = 0
    // List height used while the filter layout is shown; e.g. scroll view 1800 px with filter
    // heights 120 and 100 gives 1800 - 220 = 1580.
    private var listOffset: Int = 0
    // Zero means not yet measured; showFilters sets it after layout and the scroll listener reads
    // it lazily.
    private var filterBoxHeight: Int = 0
    private var filterPopHeight: Int = 0
    private var filterSortHeight: Int = 0

    private var albumListAdapter: AlbumListAdapter? = null
    // Replaced with a new list on each filter click rather than changed in place.
    private var optionIds: ArrayList<Int> = arrayListOf()
    // Stays an empty string until a sort option is chosen.
    private var sortValue: String = ""


    fun setOptionIds(optionIds: ArrayList<Int>) {
        // The caller's list is stored as given, not copied.
        this.optionIds = optionIds
    }

    override fun getSelectedFilterIds(): ArrayList<Int> = optionIds
    override fun getSortValue(): String = sortValue

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_album_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If context is null the dimension stays 0, and totalFilterHeight then covers only the
        // other part.
        context?.let {
            filterPopHeight = it.dimenPx(R.dimen.all_album_filter_pop_height)
        }
        context?.let {
            filterSortHeight = it.dimenPx(R.dimen.all_album_filter_sort_height)
        }
        totalFilterHeight = filterPopHeight + filterSortHeight

        albumListAdapter = AlbumListAdapter().apply {
            setPageTitle(pageName)
        }
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(context, albumListAdapter).apply {
            loadMoreEnabled = true
        }

        albumListAdapter?.let { adapter ->
            adapter.itemClickListener = { info, _ ->
                AlbumTracker.trackAlbumClick(pageName, info)
                AppUtil.openAlbumDetail(activity, info)
            }
        }

        rv_album_list?.let { rv_album_list ->
            rv_album_list.layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        // On each scroll state change the wrapper gets the layout manager and state, and through
        // its listener it may call loadNextPage.
        rv_album_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }
        })
        rv_album_list?.adapter = loadMoreAdapter
        rv_album_list?.isFocusableInTouchMode = false
        loadMoreAdapter?.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }

        })
        // Two progress layers: the page-level retry reloads everything, while the list-level retry
        // only refreshes the album list under the current filters.
        progress_content.setProgressItemClickListener(ProgressContent.ProgressItemClickListener { reloadAlbums() })
        album_progress_content.setProgressItemClickListener(ProgressContent.ProgressItemClickListener { refreshAlbumList() })

        // 筛选条件
        filter_box_view.itemClick = { data: FilterBoxClickData ->
            applyFilterClick(data)
        }
        // A new popup is built on every tap; its filter data comes from FilterBoxDataHelper and
        // its sort value from the current sortValue, so it opens matching the inline state.
        filter_ll.setOnClickListener {
            AlbumTracker.trackFilterExpand(pageName)
            val popupWindow = FilterBoxPopupWindow(activity!!).apply {
                // Popup clicks pass scrollToTop and the popup itself, so applyFilterClick can
                // resync the inline box and dismiss the popup.
                itemClickListener = { data: FilterBoxClickData ->
                    applyFilterClick(data, true, this)
                }
                sortClickListener = { requestValue: String, realValue: String ->
                    trackFilterSort(realValue)
                    this@AllAlbumListFragment.setSortValue(requestValue)
                    refreshAlbumList()
                }
            }
            popupWindow.showAt(top_view)
            popupWindow.setFilterBoxData(FilterBoxDataHelper.getFilterData())

            popupWindow.setSortValue(getSortValue())
        }
        filter_sort_view.itemClick = { requestValue: String, realValue: String ->
            trackFilterSort(realValue)
            setSortValue(requestValue)
            refreshAlbumList()
        }
        // 滑动监听
        val scrollView = nested_scroll_view.apply {
            // Keeps listening until the scroll view reports a nonzero height, then sets
            // listOffset, sizes the list and removes itself, so the sizing runs once with a real
            // height.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    nested_scroll_view?.let {
                        setScrollViewHeight(it.height)
                        if (scrollViewHeight != 0) {
                            setListOffset(scrollViewHeight - totalFilterHeight)
                            setListHeight(listOffset)
                            nested_scroll_view!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            })
        }
        // Fades the floating filter bar in. Example: filterBoxHeight 600 and filterPopHeight 120
        // give alphaDivider 400 - 120 = 280 (integer division) and alphaSpan 200. Below 280 the
        // shadow alpha is 0; from 280 to 480 alpha is (scrollY - 280) / 200, so 380 gives 0.5;
        // above 480 both are fully opaque.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedScrollView, _, scrollY, _, _ ->
            if (filterBoxHeight == 0) {
                // Measured once here; if the box still has no height, it is read again on the next
                // scroll.
                filterBoxHeight = filter_box_view?.height ?: 0
            }
            val alphaDivider = (2 * filterBoxHeight / 3) - filterPopHeight
            val alphaSpan = filterBoxHeight - filterPopHeight - alphaDivider
            if (scrollY < alphaDivider || scrollY > filterBoxHeight - filterPopHeight) {
                if (scrollY > filterBoxHeight - filterPopHeight) {
                    filter_ll?.alpha = 1f
                    top_shadow?.alpha = 1f
                } else {
                    filter_ll?.setViewVisible()
                    top_shadow?.alpha = 0f
                }
            } else {
                val progress = (scrollY - alphaDivider).toFloat() / alphaSpan
                if (filter_ll?.isViewVisible() == false) {
                    filter_ll?.showView()
                }
                filter_ll?.alpha = progress
                top_shadow?.alpha = progress
            }
        })
    }

    // Shows the page-level progress and asks the presenter for the initial data; used when the
    // page is shown and on page-level retry.
    private fun reloadAlbums() {
        progress_content?.showProgress()
        presenter.loadInitialData()
    }

    // Sizes the list to the space left below the filter layout, with a floor of 200 dp. E.g. 1800
    // - 700 = 1100 px is used as is, while a result under 200 dp is raised to 200 dp.
    private fun refreshAlbumList() {
        albumListAdapter?.clearItems()
        val listHeight: Int = scrollViewHeight - ll_filter_layout.height
        val minHeight = context?.let { DensityUtils.dp2px(it, 200f) } ?: 0
        setListHeight(if (listHeight > minHeight) listHeight else minHeight)
        showFilterProgress()
        presenter.loadAlbums(false, true)
    }

    // A null click is ignored. Otherwise the ids of all selected items across every row replace
    // optionIds before the refresh.
    private fun applyFilterClick(data: FilterBoxClickData?, scrollToTop: Boolean = false,  popWindow: FilterBoxPopupWindow? = null) {
        if (data == null) {
            return
        }
        val allRowSelectedList = data.allRowSelectedList
        val filterData = data.clickItemData
        val title = data.filterRowTitle
        AlbumTracker.trackFilterClick(pageName, title, filterData)

        val optionIds = arrayListOf<Int>()
        allRowSelectedList?.forEach {
            optionIds.add(it.id)
        }
        setOptionIds(optionIds)
        if (scrollToTop) {
            // Only on the popup path: the inline box is reset from the shared helper data so it
            // matches the popup's selections, and the page jumps to the top. The popup closes 200
            // ms later.
            filter_box_view?.setFilterBoxData(FilterBoxDataHelper.getFilterData())
            albumListAdapter?.clearItems()
            nested_scroll_view?.fling(0)
            nested_scroll_view?.scrollTo(0, 0)
            Handler().postDelayed({ popWindow?.dismiss() }, 200)
        }
        refreshAlbumList()
    }

    // Also updates the sort view, so a sort chosen in the popup shows in the inline sort bar too.
    fun setSortValue(sort: String) {
        this.sortValue = sort
        filter_sort_view?.setSortStatus(sort)
    }

    override fun onBeforeShowCompat() {
        // Selections are cleared before reloading, so a returning page starts unfiltered. The
        // stored optionIds are cleared too, so the reload matches the cleared selections.
        FilterBoxDataHelper.cleanAllSelectedList()
        setOptionIds(arrayListOf())
        reloadAlbums()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        TrackHelper.trackAppPageView(pageName)
    }

    override fun createPresenter() = AllAlbumListPresenter(this)

    // The data is stored in FilterBoxDataHelper even when it is null or empty, so later popups
    // read the same data. filterBoxHeight is measured again after layout through post.
    override fun showFilters(albumData: ArrayList<FilterBoxItemData>?) {
        FilterBoxDataHelper.setFilterData(albumData)
        if (albumData != null && albumData.size > 0) {
            ll_filter_layout?.showView()
            filter_box_view?.setFilterBoxData(albumData)
            filter_box_view?.post { filterBoxHeight = filter_box_view?.height ?: 0 }
        } else {
            ll_filter_layout?.setViewVisible()
        }
    }


    override fun showFilterEmpty() {
        album_progress_content?.showEmpty()
    }

    override fun showError() {
        progress_content?.showError()
    }

    override fun showContent() {
        progress_content?.showContent()
    }

    override fun showEmpty() {
        progress_content?.showEmpty()
    }

    override fun showFilterError() {
        album_progress_content?.showError()
    }

    // Appends a next page; a null list ends paging with the no-more footer.
    override fun showFilterList(albumData: AlbumData?) {
        if (albumData?.list != null) {
            albumData.list?.let {
                albumListAdapter?.addItems(it)
                updateLoadMoreState(it)
            }
        } else {
            loadMoreAdapter?.showNoMore()
        }
    }

    // First page: a null list shows the page-level empty state. The list fills listOffset while
    // the filter layout is visible, or also takes the filter height when it is hidden.
    override fun showFilterAlbum(album: AlbumData) {
        val list = album.list
        if (list != null) {
            showContent()
            showFilterContent()
            albumListAdapter?.setItems(list)
            updateLoadMoreState(list)
            if (ll_filter_layout?.isViewVisible() == true) {
                setListHeight(listOffset)
            } else {
                setListHeight(listOffset + totalFilterHeight)
            }
        } else {
            showEmpty()
        }
    }

    private fun loadNextPage() {
        presenter.loadAlbums(true)
    }

    private fun trackFilterSort(sort: String) {
        AlbumTracker.trackSortSelect(pageName, sort)
    }

    // The list and the list-level progress layer get the same height, so the overlay covers
    // exactly the list area. New FrameLayout params replace any existing ones.
    private fun setListHeight(listHeight: Int) {
        var lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listHeight)
        rv_album_list?.layoutParams = lp
        setProgressHeight(listHeight)
    }

    private fun setProgressHeight(progressHeight: Int) {
        var lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, progressHeight)
        album_progress_content?.layoutParams = lp
    }

    // A page with fewer than 10 items is taken as the last page; e.g. 7 items show the no-more
    // footer, while 10 items re-arm load-more.
    private fun updateLoadMoreState(list: ArrayList<AlbumDetailInfo>) {
        if (list.size < 10) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    fun showFilterContent() {
        album_progress_content?.showContent()
    }

    fun showFilterProgress() {
        album_progress_content?.showProgress()
    }

    // The getters expose the measured sizes; scrollViewHeight and listOffset stay 0 until the
    // first layout with a nonzero height.
    fun getScrollViewHeight() = scrollViewHeight

    fun setScrollViewHeight(scrollViewHeight: Int) {
        this.scrollViewHeight = scrollViewHeight
    }

    fun getListOffset() = listOffset

    fun setListOffset(listOffset: Int) {
        this.listOffset = listOffset
    }

    fun getTotalFilterHeight() = totalFilterHeight
}
