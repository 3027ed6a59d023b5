/*
 * Keeps the current page number for a paged list and turns view requests into fetchPage calls for
 * the start page or the next page. Subclasses implement fetchPage and report back through
 * onLoadComplete or onError. These update the view's loading state from the result count and
 * whether the view already has data.
 */
package com.brisazo.vision.vsnapp.common.loadMore

import com.belromex.appframework.LazyFragmentPresenter

abstract class BaseLoadMoreFragmentPresenter<T : LoadMoreView2>(view: T) : LazyFragmentPresenter<T>(view) {

    private val pageSize: Int = 10
    private val pageStart: Int = 1

    /**
     * Initialised from the open getStartPage, which defaults to 1.
     */
    private var currentPage = getStartPage()

    fun getCurrentPage(): Int = currentPage

    protected open fun getPageSize(): Int = pageSize

    fun getPageLimit(): Int = getPageSize()

    protected open fun getStartPage(): Int = pageStart

    protected open fun isEmptyResult(count: Int) = count <= 0

    abstract fun fetchPage(page: Int, refresh: Boolean)

    fun requestPage(loadMore: Boolean, refresh: Boolean = false) { //loadMore true-加载更多; refresh true-刷新
        // Example: with currentPage 3, a load-more requests 4. A refresh always requests the start
        // page.
        val nextPage = if (loadMore) currentPage + 1 else getStartPage()
        fetchPage(nextPage, refresh)
    }

    protected open fun onError(page: Int, count: Int, msg: String?) {
        // With existing data the list stays and a message is shown. Without data the view switches
        // to its full error state. currentPage is not changed.
        if (view.hasData()) {
            view.hideRefresh()
            view.showError(msg)
        } else {
            view.showLoading3()
        }
    }

    protected fun onLoadComplete(page: Int, count: Int) {
        // The page only advances here, so a failed request is repeated at the same page next time.
        currentPage = page

        val hasData = view.hasData()
        val emptyResult = isEmptyResult(count)

        if (emptyResult && !hasData) {
            view.showLoading()
        } else {
            view.showRefreshing()
        }

        // An empty result stops further load-more. A non-empty one lets the list accept the next
        // load-more.
        if (emptyResult) view.stopLoadMore() else view.onLoadMoreFinished()
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    protected fun isStartPage(page: Int): Boolean = page == getStartPage()

}
