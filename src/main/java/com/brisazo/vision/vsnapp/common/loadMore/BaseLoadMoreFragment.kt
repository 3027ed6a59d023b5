/*
 * Provides a base fragment for a paged list with pull-to-refresh, a load-more RecyclerView and a
 * progress view with several states. onViewCreated binds the views from the layout and configures
 * them. Showing the fragment starts either an automatic refresh or a direct reload. Both paths end
 * in the presenter's requestPage, and the presenter reports back through the LoadMoreView2
 * methods, which switch the progress view's state and stop the refresh or load-more indicators.
 * Reaching the list end calls onLoadMore, which asks for the next page. When
 * shouldAttachTopListener is true, the top listener is attached after the fragment is shown and
 * detached before it is hidden, switching between the empty and content views.
 */
package com.brisazo.vision.vsnapp.common.loadMore

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView

abstract class BaseLoadMoreFragment<T : BaseLoadMoreFragmentPresenter<*>> : VisionBaseFragment<T>(), RecyclerViewOnTopListener.OnTopChangeListener,
        LoadMoreListener,
        LoadMoreView2 {

    protected var recyclerView: LoadMoreRecycleView? = null
    private set
    private var refreshLayout: CustomRefreshLayout? = null
    private var progressContent: ProgressContent? = null
    private var emptyView: View? = null
    private var contentView: View? = null

    /**
     * The cache is only ever cleared here, and onDestroyView calls clearViewCache.
     */
    private var cachedViews: SparseArray<View>? = null

    override fun getLayoutId(): Int {
        return com.brisazo.vision.vsnapp.R.layout.fragment_load_more
    }

    protected open fun isRefreshEnabled() = true

    protected open fun needsVisibleRefresh() = true

    protected open fun isEmptyVisibleOnRefresh() = true

    open fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun hideLoading() {
        progressContent?.showProgress()
    }

    override fun hideRefresh() {
        stopRefreshing()

        recyclerView?.stopLoading()
    }

    protected open fun shouldAttachTopListener() = false

    protected fun stopRefreshing() {
        refreshLayout?.finishRefresh()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)

        // autoRefresh goes through the refresh layout, whose listener from initRefreshLayout calls
        // loadData() with reload false. Otherwise the start page is requested with reload true.
        if (isRefreshEnabled() && needsVisibleRefresh()) {
            refreshLayout?.autoRefresh()
        } else {
            loadData(true)
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)

        if (shouldAttachTopListener()) {
            recyclerView?.let {
                topListener.detach(it)
            }
        }
    }

    override fun showError(message: String?) {
        showErrorToast(message)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)

        attachTopListener()
    }

    private fun attachTopListener() {
        if (shouldAttachTopListener()) {
            recyclerView?.let {
                topListener.attach(it, this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    /**
     * A single instance created with the fragment. It is attached and detached on each show and
     * hide.
     */
    private val topListener = RecyclerViewOnTopListener()


    /**
     * Puts the progress view into its empty state. The presenter calls this when a load returns
     * nothing and the list holds no data.
     */
    override fun showLoading() {
        stopRefreshing()

        progressContent?.showEmpty()
    }

    /**
     * Puts the progress view into its error state. The presenter calls this on failure when there
     * is no data.
     */
    override fun showLoading3() {
        stopRefreshing()

        progressContent?.showError()
    }

    /**
     * Puts the progress view into its content state after a load with results, or when earlier
     * data exists.
     */
    override fun showRefreshing() {
        stopRefreshing()

        progressContent?.showContent()
    }

    override fun onLoadMoreFinished() {
        recyclerView?.reloadData()
    }

    override fun onLoadMore() {
        // Passing true asks the presenter for currentPage + 1.
        presenter.requestPage(true)
    }

    abstract fun initAdapter(recyclerView: LoadMoreRecycleView?)

    protected open fun initProgress(progressContent: ProgressContent?) {
        // Tapping the progress item retries by reloading from the start page.
        progressContent?.setProgressItemClickListener {
            loadData(true)
        }
    }


    protected open fun initRefreshLayout(refreshLayout: SmartRefreshLayout?) {

        // Pull-up loading on the refresh layout is turned off, so paging is left to
        // LoadMoreRecycleView.
        refreshLayout?.setEnableLoadMore(false)

        refreshLayout?.setEnableRefresh(isRefreshEnabled())

        refreshLayout?.setOnRefreshListener {
            loadData()
        }
    }

    private fun setupRecycler(recyclerView: LoadMoreRecycleView?) {
        if (recyclerView != null) {
            // The layout manager is set before initAdapter, so an adapter set up there sees the
            // final layout manager.
            recyclerView.layoutManager = createLayoutManager()
        }

        initAdapter(recyclerView)

        recyclerView?.setOnLoadMoreListener(this)
    }

    protected open fun loadData(reload: Boolean = false) {
        presenter.requestPage(false, reload)
    }

    protected fun getRefreshLayout(): CustomRefreshLayout? = refreshLayout

    protected fun getEmptyView(): View? = emptyView

    protected fun getProgressContent(): ProgressContent? = progressContent

    protected fun getContentView(): View? = contentView


    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    override fun onTopChanged(onTop: Boolean) {
        if (onTop) {
            // At the top, the content view is hidden and the empty view is shown only if
            // isEmptyVisibleOnRefresh allows it. Away from the top, the reverse applies.
            getContentView()?.hide()

            if (isEmptyVisibleOnRefresh()) {
                getEmptyView()?.show()
            }
        } else {
            getContentView()?.show()
            getEmptyView()?.hide()
        }
    }

    override fun stopLoadMore() {
        recyclerView?.stopLoading()
    }

    protected open fun bindViews(view: View) {
        emptyView = view.findViewById(R.id.empty_view)
        // Safe casts leave a field null when the id is missing or the view has another type. Each
        // init step accepts null.
        refreshLayout = view.findViewById<View>(R.id.refresh_layout) as? CustomRefreshLayout
        progressContent = view.findViewById<View>(R.id.progress_content) as? ProgressContent
        recyclerView = view.findViewById<View>(R.id.recycler_view) as? LoadMoreRecycleView
        contentView = view.findViewById(R.id.content_view)

        // The refresh layout and progress view are configured before the RecyclerView gets its
        // adapter and load-more listener.
        initRefreshLayout(refreshLayout)
        initProgress(progressContent)
        setupRecycler(recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
    }
}
