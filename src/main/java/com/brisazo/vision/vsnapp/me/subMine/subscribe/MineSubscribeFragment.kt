/*
 * Lists the user's subscribed albums in a load-more list with pull-to-refresh. bindViews creates
 * the MineSubAdapter, wires the subscribe toggle and row clicks, and connects load-more to the
 * presenter. The presenter's results come back through showRefreshData, which replaces the list,
 * and showLoadMoreData, which appends to it. In both, the size of the returned page picks the
 * list's next state.
 */
package com.brisazo.vision.vsnapp.me.subMine.subscribe

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.album.AlbumData
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.me.subMine.SubMineFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreRecycleView

/**
 * <p>
 * description:我的订阅页
 * </p>
 */
class MineSubscribeFragment : SubMineFragment<MineSubscribePresenter>(),
    MineSubscribeView {
    var adapter: MineSubAdapter? = null
        private set
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView(getPageTitle())
    }

    /**
     * A page of fewer than 20 albums takes the reloadData path, 20 or more the stopLoading path;
     * for example 12 albums leads to reloadData.
     */
    override fun showLoadMoreData(data: AlbumData?) {
        adapter?.appendList(data?.list ?: ArrayList())
        val page = data?.list?.size ?: 0
        if (page < 20) {
            recyclerView?.reloadData()
        } else {
            recyclerView?.stopLoading()
        }
    }

    override fun showRefreshData(data: AlbumData?) {
        // An empty or null refresh shows the empty state and leaves the adapter's old rows
        // untouched.
        if (data?.list.isNullOrEmpty()) {
            showEmpty()
            return
        } else {
            adapter?.setData(data?.list ?: ArrayList())
            val page = data?.list?.size ?: 0
            if (page < 20) {
                recyclerView?.reloadData()
            } else {
                recyclerView?.stopLoading()
            }
        }
    }

    override fun loadData(refresh: Boolean) {
        presenter.loadAlbums(refresh, false)
    }

    override fun bindViews(
        recyclerView: LoadMoreRecycleView?,
        smartRefreshListener: SmartRefreshLayout?,
        loadingLayout: ProgressContent?
    ) {
        adapter = MineSubAdapter().apply {
            setPageTitle(this@MineSubscribeFragment.getPageTitle())
        }

        // Sends the opposite of the current state, with null treated as not subscribed. Only on
        // success does it flip the flag locally and refresh the row, found by object identity in
        // the current list instead of the captured position.
        adapter?.onSubscribeClickListener = { album, position ->
            val isSubscribe = album.isSubscribe ?: false
            SocialActions.subscribeAlbum(
                album.id.toString(),
                !isSubscribe,
                onSuccess = {
                    if (!isSubscribe) {
                        AppToast.showToast("订阅成功")
                    } else {
                        AppToast.showToast("取消订阅")
                    }
                    AlbumTracker.trackSubscribeResult("我的订阅页", album, !isSubscribe)
                    album.isSubscribe = !isSubscribe
                    val index = adapter?.data?.indexOfFirst { it === album } ?: -1
                    if (index >= 0) {
                        adapter?.refreshItem(index)
                    }
                }
            )
        }

        // Relies on the fragment being attached, since activity!! throws if it is null.
        adapter?.onItemClickListener = {
            activity!!.startActivity(
                AlbumDetailActivity.newIntent(
                    activity!!,
                    it.id.toString(),
                    it.name
                )
            )
        }
        recyclerView?.setAdapter(adapter)
        recyclerView?.setOnLoadMoreListener { presenter.loadMore() }
        recyclerView?.setLayoutManager(LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        })

    }

    companion object {
        fun newInstance() = MineSubscribeFragment()
    }

    override fun createPresenter(): MineSubscribePresenter {
        return MineSubscribePresenter(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.setTitle("我的订阅")
        divider?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isDataEmpty(): Boolean {
        // Also counts as empty when the adapter has not been created yet.
        return (adapter?.getItemCount() ?: 0) == 0
    }

    override fun getPageTitle(): String = "我的订阅页"


}
