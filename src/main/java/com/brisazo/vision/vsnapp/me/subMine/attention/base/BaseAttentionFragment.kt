package com.brisazo.vision.vsnapp.me.subMine.attention.base

import com.belromex.appframework.flag.BoolHolder
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.me.subMine.SubMineFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreRecycleView

/**
 * Base of the "my follows" lists: binds the adapter the subclass makes to the shared list layout,
 * pages through the presenter and applies its live data to the list.
 */
abstract class BaseAttentionFragment<T> : SubMineFragment<BaseAttentionFragmentPresenter<T>>(), AttentionView<T> {

    companion object {
        const val PARAM_USER_ID = "param_user_id"

        /** Extra under which AttentionActivity reads the user whose follows it shows (its page's user id). */
        fun getUserIdKey(): String = Attr.TAB
    }

    object Attr {
        const val TAB = "tab"
    }

    var adapter: BaseAdapter<T, *>? = null
        private set

    abstract fun createAdapter(recycleView: RecyclerView): BaseAdapter<T, *>

    /** Called after the view and its empty view are set up. */
    open fun initView() {}

    /** The row's follow was cancelled. */
    open fun removeItemAt(position: Int) {}

    /** The row's follow was added. */
    open fun updateItemAt(position: Int) {}

    override fun bindViews(recyclerView: LoadMoreRecycleView?, refreshLayout: SmartRefreshLayout?, progressContent: ProgressContent?) {
        val list = recyclerView ?: return
        list.setLayoutManager(LinearLayoutManager(activity))
        adapter = createAdapter(list)
        list.setAdapter(adapter)
        // A further page: the index moves on before the request, the same rows post to loadMoreLiveData.
        list.setOnLoadMoreListener {
            presenter.page++
            presenter.requestData(true)
        }
        presenter.refreshLiveData.observe(viewLifecycleOwner) { data ->
            finishRefresh()
            if (data.isNullOrEmpty()) {
                adapter?.replaceData(emptyList())
                showEmpty()
            } else {
                adapter?.replaceData(data)
                hideLoading()
            }
            updateLoadMore(data)
        }
        presenter.loadMoreLiveData.observe(viewLifecycleOwner) { data ->
            finishRefresh()
            adapter?.appendData(data ?: emptyList())
            if (isDataEmpty()) showEmpty() else hideLoading()
            updateLoadMore(data)
        }
        presenter.addFollowLiveData.observe(viewLifecycleOwner) { updateItemAt(it) }
        presenter.cancelFollowLiveData.observe(viewLifecycleOwner) { removeItemAt(it) }
    }

    /** A short page ends paging, a full one leaves load-more on. */
    private fun updateLoadMore(data: List<T>?) {
        if ((data?.size ?: 0) < presenter.pageSize) {
            recyclerView?.reloadData()
        } else {
            recyclerView?.stopLoading()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after the subclass's onViewCreated, so views it set up there (the empty view) exist.
        initView()
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        if (isDataEmpty()) {
            progressContent?.showProgress()
            loadData(false)
        }
    }

    /** refresh false starts again at the first page; true asks for the current page once more. */
    override fun loadData(refresh: Boolean) {
        presenter.userId = arguments?.getString(PARAM_USER_ID) ?: ""
        if (!refresh) {
            presenter.page = 0
        }
        presenter.requestData(refresh)
    }

    override fun isDataEmpty(): Boolean = adapter?.data.isNullOrEmpty()

    /** A login or logout changes whose follows these are: the list starts again. */
    @Subscribe
    fun afterLoginEvent(event: BoolHolder) {
        loadData(false)
    }

    /** A follow changed elsewhere: the list starts again. */
    @Subscribe
    fun followAuthorEvent(event: FollowAuthorEvent) {
        loadData(false)
    }
}
