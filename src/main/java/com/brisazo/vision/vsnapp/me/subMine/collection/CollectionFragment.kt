/*
 * Shows a paged list of the user's saved collection items, optionally narrowed to one
 * CollectionType, and reloads it each time the page is about to be shown. Pull-to-refresh and the
 * retry tap reload page 1. Reaching the list's end asks the presenter for the adapter's next page.
 * The presenter answers through the CollectionView methods, which pick between the content, empty
 * and error states and decide whether more pages can follow. A long press confirms with a dialog
 * before deleting an item. A top-position listener and an EventBus subscription are attached while
 * the view exists and detached in onDestroyView.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.Collection
import com.brisazo.data.CollectionType
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.eventbus.CircleStateEvent
import com.brisazo.vision.vsnapp.me.subMine.collection.adapter.CollectionAdapter
import com.brisazo.vision.vsnapp.me.subMine.collection.adapter.CollectionItemListener
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreListener
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_collection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionFragment : VisionBaseFragment<CollectionFragmentPresenter>(),
        RecyclerViewOnTopListener.OnTopChangeListener,
        LoadMoreListener, CollectionView, CollectionItemListener {

    companion object {
        private const val KEY_TARGET_TYPE = "key_target_type"

        /**
         * A null type leaves the key out of the arguments, so targetType reads back as null and
         * the presenter is given no type filter.
         */
        fun newInstance(type: CollectionType?): CollectionFragment {
            val result = CollectionFragment()
            result.arguments = Bundle().also {
                if (type != null) {
                    it.putString(KEY_TARGET_TYPE, type.value)
                }
            }
            return result
        }

    }

    private var adapter: CollectionAdapter? = null

    private val topListener = RecyclerViewOnTopListener()
    private var targetType: String? = null

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Saved state wins over the arguments because onSaveInstanceState writes the same key
        // back. This must run before createPresenter, which captures targetType once at
        // construction.
        targetType = (savedInstanceState ?: arguments)?.getString(KEY_TARGET_TYPE)
    }

    override fun createPresenter(): CollectionFragmentPresenter {
        return CollectionFragmentPresenter(this, targetType)
    }

    override fun getLayoutId(): Int = R.layout.fragment_collection

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TARGET_TYPE, targetType)
    }


    override fun getPageTitle(): String = "我的收藏"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Registered only after initViews, so the adapter already exists when events arrive.
        // Unregistered in onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on every show. Each show re-attaches the top listener and starts a refresh, which the
     * listener from initRefreshLayout turns into a page-1 reload without the progress view.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        recycler_view.also {
            topListener.attach(it, this)
        }
        refresh_layout.autoRefresh()
    }

    override fun onTopChanged(atTop: Boolean) {
        if (atTop) {
            top_shadow.hide()
            top_divider.show()
        } else {
            top_shadow.show()
            top_divider.hide()
        }
    }

    /**
     * A null list is loaded as an empty one. The adapter's resulting contents, not the list's
     * size, choose between content and empty.
     */
    override fun showList(list: List<Collection>?) {
        adapter?.loadData(list ?: emptyList())
        if (adapter?.isNotEmpty() == true) {
            showContent()
        } else {
            showEmpty()
        }
        // A null list counts as zero items in updateLoadMoreState, so it is treated as the last
        // page.
        updateLoadMoreState(list)
    }

    override fun removeItem(position: Int?) {
        adapter?.also {
            // A null position returns from the also block, so neither the removal nor the empty
            // check happens.
            it.removeItem(position ?: return@also)
            if (it.isNotEmpty() != true) {
                showEmpty()
            }
        }
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    /**
     * Stops the pull-to-refresh animation and clears the adapter's reset flag, so the next load is
     * not treated as a fresh page 1.
     */
    override fun showError() {
        finishRefresh()
        recycler_view.startLoading()
        setAdapterLoading(false)
        progress_content.showError()
    }

    override fun showEmpty() {
        finishRefresh()
        progress_content.showEmpty()
    }

    override fun showContent() {
        finishRefresh()
        progress_content.showContent()
    }

    override fun onLoadMore() {
        // The adapter decides which page comes next. The presenter loads it without the progress
        // view, since showLoading defaults to false.
        adapter?.also {
            presenter.loadPage(it.getPage())
        }
    }

    override fun onLinkClick(item: Collection) {
        val properties = HashMap<String, Any?>()
        properties["pdftitle"] = item.linkTitle
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击PDF",properties)
    }

    override fun onArticleClick(collection: Collection?) {
        if (collection != null) {
            val properties = HashMap<String, Any?>()
            properties["articleid"] = collection.id
            properties["articletitle"] = collection.title
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击文章",properties)
        }
    }

    override fun onCircleClick(collection: Collection?) {
        if (collection != null) {
            val properties = HashMap<String, Any?>()
            properties["videoid"] = collection.id
            properties["videotitle"] = collection.title
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击进入视频详情页",properties)
        }
    }

    override fun onItemLongClick(item: Collection, position: Int) {
        // The dialog is built only while the fragment is attached to an activity. Otherwise
        // hintDialog is null and no delete listener is set.
        val hintDialog = activity?.let {
            SimpleHintDialog(it).apply {
                setTitleText("是否删除收藏")
                show()
            }
        }
        // The delete request and its tracking event are sent only when the dialog's right button
        // is tapped. The row is removed later, when the presenter reports success through
        // removeItem.
        hintDialog?.setRightClickListener(View.OnClickListener {
            presenter.deleteCollection(item, position)
            val properties = HashMap<String, String>()
            properties["collectresult"] = "否"
            properties["videotitle"]=item.title.toString()
            properties["videoid"]=item.id.toString()
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击收藏",properties)
        })
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleStatusChanged(event: CircleStateEvent) {
        // Passes the changed circle state to the adapter so visible rows can reflect it without a
        // reload.
        adapter?.updateCircleJoinState(event.circleId, event.isJoined)
    }

    override fun showMessage(msgRes: Int) {
        AppToast.showToastRes(msgRes)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The top listener is attached only while the fragment is visible, so shadow and divider
        // changes are not handled while it is hidden.
        if (hidden) {
            recycler_view.also {
                topListener.detach(it)
            }
        } else {
            recycler_view.also {
                topListener.attach(it, this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recycler_view.also {
            topListener.detach(it)
        }
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        initRefreshLayout()
        initProgressContent()
        initRecyclerView()
    }

    private fun initProgressContent() {
        // Retrying from the error view passes true, so the full-page progress is shown, unlike
        // pull-to-refresh.
        progress_content.setProgressItemClickListener {
            requestPage(true)
        }
    }

    private fun initRecyclerView() {
        adapter = CollectionAdapter(requireActivity())
        adapter?.setListener(this)
        recycler_view.also {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
        recycler_view.also {
            // Paging is driven by the recycler view's own load-more callback, not by the refresh
            // layout, whose load-more is turned off in initRefreshLayout.
            it.setOnLoadMoreListener(this)
        }
    }

    private fun initRefreshLayout() {
        refresh_layout.also {
            it.setEnableLoadMore(false)
            it.setOnRefreshListener {
                requestPage(false)
            }
        }
    }

    /**
     * Sets the adapter's reset flag before requesting page 1, so the incoming list replaces the
     * current one.
     */
    private fun requestPage(showLoading: Boolean) {
        setAdapterLoading(true)
        presenter.loadPage(1, showLoading)
    }

    private fun updateLoadMoreState(data: List<Collection>?) {
        // With pageSize 10, a page of 7 items is taken as the last one and reloadData is called. A
        // full page of 10 calls stopLoading instead, leaving further loads possible.
        if ((data?.size ?: 0) < presenter.pageSize) {
            // 无更多
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    private fun setAdapterLoading(loadingFlag: Boolean) {
        adapter?.setReset(loadingFlag)
    }

    private fun finishRefresh() {
        // The safe call lets this run from presenter callbacks even when refresh_layout is no
        // longer available.
        refresh_layout?.finishRefresh()
    }

}
