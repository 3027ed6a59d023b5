/*
 * Shows the topics a user follows as a paged list with pull-to-refresh and follow toggles, and
 * hands every load and follow action to AttentionTopicPresenter. The presenter answers through the
 * AttentionTopicView callbacks. These switch progress_content between states, end the refresh, and
 * replace or append adapter data. Paging stops once a page returns fewer than ten items. userId
 * comes from saved state or arguments when the view is created, is overwritten from UserHelper in
 * initData, and is saved again in onSaveInstanceState.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.user.AttentionTopic
import com.brisazo.elderwand.quote.support.util.ToastUtil
import com.brisazo.vision.ktx.DimensUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.event.SensorsEvent
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.community.topic.CommunityTopicActivity
import com.brisazo.vision.vsnapp.eventbus.FollowTopicEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.CommonItemDeco
import com.brisazo.vision.vsnapp.me.subMine.attention.adapter.AttentionTopicAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.adapter.AttentionTopicListener
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_attention_topic.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的关注 ->话题
 */
class AttentionTopicFragment : VisionBaseFragment<AttentionTopicPresenter>(), RecyclerViewOnTopListener.OnTopScrollListener, AttentionTopicView {
    /**
     * 6dp top gap for the list, computed from the application context because field initializers
     * run before the fragment is attached.
     */
    private val topPadding = DimensUtils.dp2px(VisionApplication.getInstance(), 6f)

    /**
     * Attached to recycler_view in initView with this fragment as its callback, and detached in
     * onDestroyView.
     */
    private val topListener = RecyclerViewOnTopListener()

    /**
     * When this is null or empty, every presenter load ends in showError without a request.
     */
    private var userId: String? = null

    private var adapter: AttentionTopicAdapter? = null

    override val layoutId: Int
        get() = R.layout.fragment_attention_topic

    /**
     * Replaces any userId read from arguments or saved state with the current user's id, then
     * loads without silent so the presenter calls showLoading first.
     */
    override fun initData() {
        super.initData()
        userId = UserHelper.getUser().userId
        loadData(false)
    }

    override fun createPresenter() = AttentionTopicPresenter(this)

    /**
     * silent true makes the presenter skip showLoading; only the pull-to-refresh path passes true.
     */
    private fun loadData(silent: Boolean) {
        presenter.refresh(userId, silent)
    }

    /**
     * 初始化view
     */
    private fun initView() {
        topListener.attach(recycler_view, this)

        recycler_view.apply {
            //为顶部设置间距
            setPadding(0, topPadding, 0, 0)
            // With clipToPadding off, rows scroll through the top padding instead of being cut at
            // its edge.
            clipToPadding = false

            addItemDecoration(CommonItemDeco())
            layoutManager = LinearLayoutManager(activity)

            // Placeholder so the list has a listener from the start; it is replaced later in this
            // method by the one that calls presenter.loadMore.
            setOnLoadMoreListener(EmptyLoadMoreListener)
        }

        adapter = AttentionTopicAdapter().apply {
            setTopicListener(object : AttentionTopicListener {
                override fun onTopicClick(bean: AttentionTopic, position: Int) {
                    // A topic without a title passes an empty string to both the intent and
                    // tracking.
                    startActivity(CommunityTopicActivity.newIntent(activity!!, bean.topicId, bean.topic?.title ?: ""))
                    trackTopicClick(bean.topicId, bean.topic?.title ?: "")
                }

                override fun onFollowClick(bean: AttentionTopic, position: Int) {
                    presenter.toggleFollow(bean, position)
                    // isFollowed has not changed yet when this runs, so its negation records what
                    // the tap asks for: for an unfollowed topic it passes true, logged as 关注点击.
                    trackFollowClick(!bean.isFollowed, bean.topicId, bean.topic?.title ?: "")
                }
            })
        }

        recycler_view.adapter = adapter

        // Tapping the progress view retries with the loading state shown.
        progress_content.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onProgressItemClick() {
                loadData(false)
            }
        })

        refresh_layout.F {
            // Reloads page one with silent set, so showLoading is skipped.
            loadData(true)
        }

        recycler_view.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // presenter.loadMore disposes a running refresh request, whose callback would
                // otherwise close the refresh header, so it is closed here first.
                refresh_layout.finishRefresh()
                presenter.loadMore(userId)
            }
        })
    }

    private fun trackTopicClick(topicId: Int, topicTitle: String) {
        SensorsEvent("NativeAppClick").apply {
            setPageTitle("我的关注-话题")
            setElementName("点击话题")
            putProperty("topicid", topicId)
            putProperty("topictitle", topicTitle)

            track()
        }
    }

    private fun trackFollowClick(whetherFollowStatus: Boolean, topicId: Int, topicTitle: String) {
        SensorsEvent("NativeAppClick").apply {
            setPageTitle("我的关注-话题")

            setElementName(if (whetherFollowStatus) "关注点击" else "已关注点击")
            putProperty("topicid", topicId)
            putProperty("topictitle", topicTitle)

            track()
        }
    }

    private fun trackPageView() {
        SensorsEvent("AppPageView").apply {
            setPageTitle("我的关注-话题")

            track()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view and recycler_view are gone after this point while the fragment may live on, so
        // the listener is released here.
        topListener.detach(recycler_view)
    }

    override fun setTopShadowVisible(visible: Boolean) {
        if (visible) {
            top_shadow.show()
        } else {
            top_shadow.hide()
        }
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showNetworkError() {
        // Both error paths close the refresh header so a failed pull-to-refresh does not keep
        // spinning.
        refresh_layout.finishRefresh()
        progress_content.showNetworkError()
    }

    override fun showRefreshError() {
        refresh_layout.finishRefresh()
        progress_content.showRefreshError()
    }

    override fun showEmptyState() {
        progress_content.showEmpty()
    }

    override fun showData(data: List<AttentionTopic>) {
        refresh_layout.finishRefresh()

        adapter?.setNewData(data)

        // The presenter asks for ten items per page, so a shorter page is the last. For example, 7
        // items end paging. Exactly 10 allow one more request, and its empty reply arrives through
        // showMoreData with size 0 and ends paging.
        if (data.size < 10) {
            recycler_view.noMoreData()
        } else {
            recycler_view.loadMoreComplete()
        }
    }

    override fun showMoreData(data: List<AttentionTopic>) {
        // Appends to the rows already shown; the list is empty when the next page had nothing.
        adapter?.addData(data)

        if (data.size < 10) {
            recycler_view.noMoreData()
        } else {
            recycler_view.loadMoreComplete()
        }
    }

    /**
     * success carries the new follow state posted by the presenter. After an unfollow it is false
     * and the toast reads 取消关注. A position of -1 comes from handleEvent's fallback and is skipped.
     */
    override fun onFollowResult(success: Boolean, position: Int) {
        if (position >= 0) {
            ToastUtil.show(if (success) "成功关注" else "取消关注")

            // Edits the row model in place; the payload below marks it as a partial change for
            // RecyclerView.
            adapter?.data?.get(position)?.isFollowed = success

            adapter?.notifyItemChanged(position, "payload")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackPageView()

        // Saved state takes priority over arguments, so a recreated fragment keeps the id it last
        // saved.
        userId = savedInstanceState?.getString(BaseAttentionFragment.getUserIdKey()) ?: arguments?.getString(BaseAttentionFragment.getUserIdKey())

        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(BaseAttentionFragment.getUserIdKey(), userId)
    }

    /**
     * Every visibility change reloads page one with the loading state shown.
     */
    override fun onVisibleChanged(visibleType: LazyFragment.VisibleType) {
        super.onVisibleChanged(visibleType)
        loadData(false)
    }

    /**
     * 用于刷新关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowTopicSuccess(event: FollowTopicEvent) {
        // Updates every row whose topicId matches, so repeated entries of one topic all change.
        adapter?.data?.forEachIndexed { index, attentionTopic ->
            if (attentionTopic.topicId == event.topicId) {
                attentionTopic.isFollowed = event.isFollowed

                adapter?.notifyItemChanged(index, "payload")
            }
        }
    }
}
