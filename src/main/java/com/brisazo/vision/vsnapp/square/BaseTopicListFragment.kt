/*
 * Shows a paged, pull-to-refresh topic list driven by a BaseTopicPresenter subclass, which reports
 * back through the TopicListView methods. Pulling down calls presenter.refresh(), reaching the end
 * calls loadMore(), and a tap on the progress container calls refresh(true). Results arrive in
 * showTopics or showLoadError, which add pages to the adapter and set the list footer and progress
 * state. The exposure tracker is bound in initViews and unbound in onDestroyView, so it follows
 * the view's lifetime.
 */
package com.brisazo.vision.vsnapp.square

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import android.view.View
import com.lorneza.data.Stock
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.square.adapter.TopicClickListener
import com.brisazo.vision.vsnapp.square.adapter.TopicListAdapter2
import com.brisazo.vision.vsnapp.square.contract.TopicListView
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.square.presenter.BaseTopicPresenter
import com.brisazo.vision.vsnapp.square.utils.SquareTrackUtils
import com.brisazo.vision.vsnapp.support.exposure.ExposureTracker
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_square_home.*

open class BaseTopicListFragment<T : BaseTopicPresenter> : VisionBaseFragment<T>(), TopicListView, ExposureTracker.ExposureListener {

    // Keeps topics across pages, and its isFirstPage result decides whether an empty or failed
    // result replaces the whole content or only the footer.
    private val adapter = TopicListAdapter2()
    // Sends exposure callbacks for the list's items to this fragment, which is its
    // ExposureListener.
    private val exposureTracker = ExposureTracker()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    protected open fun initViews() {
        title_bar.setTitleBarBgColor(ContextCompat.getColor(activity!!, R.color.white))
        refresh_layout?.setRefreshHeader(SmartRefreshHeader(context!!))
        refresh_layout?.a(false)
        refresh_layout?.setOnRefreshListener {
            presenter.refresh()
        }
        square_load_more_rc.itemAnimator?.let {
            if (it is SimpleItemAnimator) {
                //关掉局部刷新的动画
                it.supportsChangeAnimations = false
            }
        }
        square_load_more_rc.adapter = adapter
        square_load_more_rc.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        square_load_more_rc.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
        // The progress-container tap calls refresh(true), while the pull-to-refresh listener calls
        // refresh() with no argument.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.refresh(true)
            }
        })

        adapter.setClickListener(object : TopicClickListener {
            override fun onTopicClick(topic: NewTopic) {
                presenter.onTopicClick(topic)
                SquareTrackUtils.TopicTracker.trackClick(getTrackPageName(), topic, "话题列表")
            }

            // The open is tracked before any checks. A super topic gets its own screen, while any
            // other topic needs a non-null id and falls back to an empty title. Both branches do
            // nothing if the fragment has no activity.
            override fun onTopicOpen(topic: NewTopic) {
                SquareTrackUtils.TopicTracker.trackOpen(getTrackPageName(), topic)
                if (topic.isSuperTopic()) {
                    val activity = activity ?: return
                    startActivity(TopicNavigator.createSuperTopicIntent(activity, topic))
                } else {
                    val activity = activity ?: return
                    val id = topic.id ?: return
                    val title = topic.title ?: ""
                    startActivity(SquareTopicDetailActivity.createIntent(activity, id, title))
                }
            }
        })

        // 曝光打点
        exposureTracker.bind(square_load_more_rc!!, this)
    }

    override fun setShadowVisible(visible: Boolean) {
        if (visible) top_shadow.show() else top_shadow.hide()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_square_home
    }


    // Undoes the bind made in initViews, and a recreated view binds again through onViewCreated.
    override fun onDestroyView() {
        super.onDestroyView()
        exposureTracker.unbind(square_load_more_rc)
    }

    // Stops both the refresh and load-more indicators and shows the progress container's empty
    // state; showTopics calls this for an empty first page.
    override fun showContent() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        progress_content.showEmpty()
    }

    // If pageSize() returns 20, a page of 15 topics shows the no-more footer, while a full page of
    // 20 lets loading continue.
    private fun updateLoadMore(list: List<NewTopic>) {
        if (list.size < presenter.pageSize()) {
            square_load_more_rc.showNoMore()
        } else {
            square_load_more_rc.loadMoreComplete()
        }
    }

    override fun showTopics(data: List<NewTopic>) {
        /**
         * 当前为第一页且数据为空
         */
        if (adapter.isFirstPage() && data.isEmpty()) {
            showContent()
        } else {
            // An empty later page is still passed on, and updateLoadMore then shows no-more
            // because 0 is below the page size.
            adapter.addTopics(data)
            finishLoading()
            // 显示加载按钮
            updateLoadMore(data)
        }
    }

    override fun onRefreshStart() {
        adapter.setRefreshing(true)
    }

    override fun getItemCount(): Int {
        return adapter.getCount()
    }

    // On the first page the error replaces the whole content; on later pages only the footer
    // changes, so the topics already loaded stay visible.
    override fun showLoadError() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        if (adapter.isFirstPage()) {
            progress_content.showError()
        } else {
            // 加载更多失败
            square_load_more_rc.loadMoreError()
        }
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    // A null stock is ignored and the adapter is not called.
    override fun updateStock(stock: Stock?) {
        stock?.run {
            adapter.updateStock(this)
        }
    }

    open fun getTrackPageName(): String = ""

    // Open to subclasses; showTopics calls it for every result except an empty first page, before
    // the footer is updated.
    open fun finishLoading() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        progress_content.showContent()
    }
}
