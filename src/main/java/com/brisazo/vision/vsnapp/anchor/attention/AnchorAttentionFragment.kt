/*
 * Shows one paged list of anchor attention entries for a user, either follows or fans depending on
 * the type argument, and keeps it in step with follow changes. Arguments set by newInstance are
 * read in onPreCreate and handed to the presenter. The presenter loads data and calls back through
 * AnchorAttentionView to set the page state and to replace or append rows. Pull-to-refresh, the
 * retry area and scrolling to the end each call into the presenter, while row clicks arrive
 * through AttentionEventListener. A FollowAuthorEvent received on the main thread updates the
 * matching rows in place.
 */
package com.brisazo.vision.vsnapp.anchor.attention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.user.AnchorAttentionInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_anchor_attention.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnchorAttentionFragment : VisionBaseFragment<AnchorAttentionPresenter>(),
    AnchorAttentionView, AttentionEventListener {

    companion object Factory {
        /**
         * The keys stored here must match the ones onPreCreate reads back.
         */
        fun newInstance(type: Int, userId: String): AnchorAttentionFragment {
            val args = Bundle()
            args.putInt("key_type", type)
            args.putString("key_user_id", userId)

            val fragment = AnchorAttentionFragment()
            fragment.arguments = args
            return fragment
        }

    }

    private var type: Int = 0
    private var userId: String = ""
    private var adapter: AnchorAttentionAdapter? = null


    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // createPresenter passes type and userId on, so they have to be read from arguments before
        // the presenter is created; missing arguments fall back to 0 and an empty id.
        type = arguments?.getInt("key_type") ?: 0
        userId = arguments?.getString("key_user_id") ?: ""

    }

    override fun createPresenter(): AnchorAttentionPresenter {
        return AnchorAttentionPresenter(this, type, userId)
    }

    override fun showToast(res: Int) {
        AppToast.showToastRes(res)
    }

    /**
     * For load-more results, the page size sets the list's loading state before the rows are added
     * after the existing ones.
     */
    override fun appendAttentionList(datas: MutableList<AnchorAttentionInfo>) {
        updateLoadMoreState(datas.size)
        adapter?.appendItems(datas)
    }

    override fun showError() {
        finishRefresh()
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

    override fun showLoading() {
        progress_content.showProgress()
    }

    /**
     * Resets loading on the list so the failed page can be requested again by scrolling.
     */
    override fun onLoadFailed() {
        rc.stopLoading()
        AppToast.showToast("加载失败,请重试")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_anchor_attention, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Every row whose user id matches is updated, not just the first. For example, a followed
        // event on a row showing 10 fans sets isFollowed and shows 11, while an unfollow shows 9.
        adapter?.getItems()?.forEachIndexed { index, anchorAttentionInfo ->
            if (anchorAttentionInfo.user?.userId == event.userId) {
                anchorAttentionInfo.isFollowed = event.followed
                anchorAttentionInfo.fansCount += if (event.followed) 1 else -1
                adapter?.refreshItem(index)
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is tied to the view and undone in onDestroyView; the check keeps a repeated
        // call from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews()
    }

    private fun finishRefresh() {
        refresh_layout.finishRefresh()
    }

    private fun initViews() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // The retry area reloads from the first page with the loading overlay, unlike
                // pull-to-refresh below.
                presenter.refresh(true)
            }
        })

        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.refresh(false)
            }
        })
        rc.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)


        adapter = AnchorAttentionAdapter(rc)
        adapter?.setListener(this)
        rc.adapter = adapter

        rc.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }

        })
    }

    override fun openAnchorHome(attention: AnchorAttentionInfo) {
        activity?.apply {
            // Nothing opens when the entry has no user or no user id.
            attention.user?.userId?.let {
                startActivity(AnchorHomeActivity.buildIntent(activity!!, it))
            }
        }
    }

    override fun toggleFollow(attention: AnchorAttentionInfo, position: Int) {
        // position is not used; the presenter picks follow or unfollow from the entry's current
        // isFollowed.
        presenter.followAuthor(attention)
    }

    override fun showAttentionList(datas: MutableList<AnchorAttentionInfo>) {
        showContent()
        finishRefresh()
        updateLoadMoreState(datas.size)
        // An empty first page replaces the content state set above with the empty state and leaves
        // the adapter's items unchanged; its size of 0 also counts as a last page.
        if (datas.isEmpty()) {
            showEmpty()
        } else {
            adapter?.setItems(datas)
        }
    }

    // A page with fewer than 20 items is the last one
    private fun updateLoadMoreState(datasSize: Int) {
        if (datasSize < 20) {
            rc.reloadData()
        } else {
            rc.stopLoading()
        }
    }
}
