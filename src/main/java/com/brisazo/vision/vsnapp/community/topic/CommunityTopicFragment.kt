/*
 * Shows one community topic: its header, follow buttons and an embedded flow of posts, with the
 * data coming from a presenter. The presenter calls back through the view methods, and showTopic
 * fills the header and installs the flow child fragment. Follow state lives in topicData. Follow
 * results are broadcast as a FollowTopicEvent, and this fragment's own subscriber applies the
 * button and fan-count changes, so other screens on the same bus stay in step. Scroll position
 * controls the header shadow and a compact title bar with a second follow button.
 */
package com.brisazo.vision.vsnapp.community.topic

import androidx.core.widget.NestedScrollView
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import com.brisazo.data.community.TopicData
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.appframework.LazyFragment
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setTopMargin
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.FollowTopicEvent
import com.brisazo.vision.vsnapp.support.helper.CircleTopicHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_community_topic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunityTopicFragment : VisionBaseFragment<CommunityTopicPresenter>(), TopicView {

    /**
     * Text of the last follow or unfollow toast, replaced on each result.
     */
    private var toastMessage: String? = null

    companion object {

        private var keyTopicId = "key_topic_id"

        private var keyTitle = "key_title"

        /**
         * A null topicId is stored as 0, so onPreCreate reads back 0 rather than null.
         */
        fun newInstance(topicId: Int?, title: String?): CommunityTopicFragment =
                CommunityTopicFragment().apply {
                    arguments = Bundle().also {
                        it.putInt(topicIdKey, topicId ?: 0)
                        it.putString(titleKey, title)
                    }
                }

        val titleKey
            get() = keyTitle
        val topicIdKey
            get() = keyTopicId
    }

    /**
     * No messages are posted through this handler here; onDestroy clears its queue.
     */
    private val handler = Handler()

    private var topicId: Int? = null

    private var topicData: TopicData? = null

    /**
     * Viewport height of the scroll view, taken from the first layout pass where its height is
     * non-zero.
     */
    private var scrollHeight: Int = 0

    private var title: String? = null


    override fun getLayoutId() = R.layout.fragment_community_topic

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is missing, so topicId is null only when there are
        // no arguments at all.
        topicId = arguments?.getInt(keyTopicId)
        title = arguments?.getString(keyTitle)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView(pageTitle, mapOf<String?, Any?>("topicid" to topicId, "topictitle" to title))
    }

    /**
     * Looks up the flow child by tag so a refresh reuses it and scrolls it to the top instead of
     * building a new one. It is then put back in the container in both cases. A new instance gets
     * the topic id plus the id and mark of the first pinned video, if there is one.
     */
    private fun showTopicFlow(data: TopicData?) {
        var fragment = childFragmentManager
                .findFragmentByTag("CommunityTopicFlowFragment")
                as? CommunityTopicFlowFragment
        if (fragment == null) {
            fragment = CommunityTopicFlowFragment.newInstance(data?.id, data?.stickVideo?.getOrNull(0)?.id, data?.stickVideo?.getOrNull(0)?.mark, data?.title)
        } else {
            fragment.scrollToTopAndRefresh()
        }
        FragmentHelper.replaceInContainerWithTag(childFragmentManager, fragment, "CommunityTopicFlowFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.setPageSize(topicId ?: 0)
        initNestedScroll()
        bindProgressListener()
        initRefreshLayout()
        // Paired with unregister in onDestroyView, so the subscription lasts only as long as the
        // view.
        EventBus.getDefault().register(this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        bt_attention_state.setOnClickListener {
            // Clicks are ignored until topicData has loaded, because the follow state comes from
            // it.
            val isFollowed = topicData?.isFollowed ?: return@setOnClickListener
            if (isFollowed) presenter?.unfollowTopic(topicId ?: 0) else presenter?.followTopic(topicId ?: 0)
            // The tracking event depends on the state before the click: followed sends the
            // unfollow-side event, otherwise the follow event.
            if (isFollowed) sendFollowedEvent() else sendFollowEvent()
        }
        // This is the compact copy of the follow button in the title bar, with the same logic as
        // the main button.
        bt_attention_state_top.setOnClickListener {
            val isFollowed = topicData?.isFollowed ?: return@setOnClickListener
            if (isFollowed) presenter?.unfollowTopic(topicId ?: 0) else presenter?.followTopic(topicId ?: 0)
            if (isFollowed) sendFollowedEvent() else sendFollowEvent()
        }
        // Pushes the shoot button below the status bar.
        shot_video_button.setTopMargin(DensityUtils.getStatusBarHeight(VisionApplication.getInstance()))
        shot_video_button.setOnClickListener {
            CircleTopicHelper.showTopicDialog(activity!!, pageTitle, pageTitle, null, null, null, false, null, null, topicData)
            sendJoinEvent()
        }

        //返回
        tag_title_left.setOnClickListener { activity!!.finish() }
    }


    private fun initNestedScroll() {
        val viewTreeObserver = nested_scroll_view.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout can run before the view has a size, so the listener stays attached until
                // a positive height arrives. It then removes itself so this runs only once.
                val height = nested_scroll_view?.height ?: 0
                if (height > 0) {
                    scrollHeight = height
                    nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Give the flow container the same height as the scroll view
                    fragment_container.layoutParams.height = height
                    fragment_container.requestLayout()
                }
            }
        })

        nested_scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                top_shadow.show()
            } else {
                top_shadow.hide()
            }
            // 62dp converted to pixels; at density 3 this is 186px. This is the threshold for the
            // compact title bar.
            val dp2px = DensityUtils.dp2px((context)!!, 62.0f)
            // Uses the previous scroll position, so the switch lags one scroll event behind. Past
            // the threshold, the bar shows the topic title and follow button; otherwise it shows a
            // fixed label.
            if (oldScrollY > dp2px) {
                bt_attention_state_top.show()
                top_title.text = topicData?.title
            } else {
                bt_attention_state_top.hide()
                top_title.text = "话题"
            }
        })
    }

    private fun bindProgressListener() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry from the progress view resets it first, then reloads the topic.
                onPageHidden()

                presenter.loadTopic()
            }

        })
    }

    private fun initRefreshLayout() {
        // Only pull-to-refresh is used here; paging happens inside the flow child.
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setOnRefreshListener { presenter.loadTopic() }
    }


    override fun createPresenter() = CommunityTopicPresenter(this)

    override fun getPageTitle() = "话题详情页"


    override fun showLoading() {
        // Each state change ends any running pull-to-refresh so the spinner does not stay visible.
        refresh_layout.finishRefresh()
        progress_content.showLoading()
    }

    override fun hideLoading() {
        refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        refresh_layout.finishRefresh()
    }

    override fun onPageHidden() {
        progress_content.reset()
    }


    override fun showTopic(topicData: TopicData?) {
        topicData?.also {
            // A topic that is switched off shows a toast and asks the activity to finish. The rest
            // of this method still runs afterwards.
            if (!it.onOff) {
                AppToast.showToastRes(R.string.topic_off_store)
                activity!!.finish()
            }
        }
        this.topicData = topicData
        hideLoading()
        bindTopicInfo(topicData)
        // Called on every load, including pull-to-refresh, which is what makes an existing flow
        // child scroll to the top and refresh.
        showTopicFlow(topicData)
    }

    private fun bindTopicInfo(topicData: TopicData?) {
        topicData?.also {
            topic_title.text = it.title
            topic_details_number.text = "${it.contentCount}内容"
            topic_attention_number.text = "${it.fansCount}人关注"
            topic_introduce.text = it.description
            updateFollowButtons(it.isFollowed)
            GlideUtils.with(iv_image).load(it.cover).placeholder(R.mipmap.iv_default_head).centerCrop().into(iv_image)
        }
    }

    private fun sendFollowEvent() {
        EventBuilder("NativeAppClick").apply {
            setEventName("关注点击")
            setTitle("话题详情页")
            put("topicid", topicId)
            put("topictitle", topicData?.title)
            track()
        }
    }

    private fun sendJoinEvent() {
        EventBuilder("NativeAppClick").apply {
            setEventName("立即参与点击")
            setTitle("话题详情页")
            put("topicid", topicId)
            put("topictitle", topicData?.title)
            track()
        }
    }

    private fun sendFollowedEvent() {
        EventBuilder("NativeAppClick").apply {
            setEventName("已关注点击")
            setTitle("话题详情页")
            put("topicid", topicId)
            put("topictitle", topicData?.title)
            track()
        }
    }

    /**
     * Records the new state on topicData and broadcasts it. The button images and fan count change
     * later, in onFollowTopicSuccess, which this fragment also receives.
     */
    override fun showFollowSuccess(followed: Boolean) {
        toastMessage = if (followed) "关注成功" else "取消关注"
        AppToast.showToast(toastMessage ?: "")
        topicData?.also {
            it.isFollowed = followed
        }
        //发布订阅
        EventBus.getDefault().post(FollowTopicEvent(followed, topicId ?: 0))
    }


    /**
     * Adjusts the local count by one without asking the server again; for example, 10 followers
     * becomes 11 on follow.
     */
    private fun changeFansCount(followed: Boolean) {
        topicData?.also {
            if (followed) {
                it.fansCount++
            } else {
                it.fansCount--
            }
            refreshFansText()
        }
    }

    private fun refreshFansText() {
        topicData?.also {
            topic_attention_number.text = "${it.fansCount}人关注"
        }
    }

    /**
     * Keeps both follow buttons in the same image and selected state.
     */
    private fun updateFollowButtons(isFollowed: Boolean) {
        val imageRes = if (isFollowed) R.drawable.icon_followed else R.drawable.icon_following
        bt_attention_state.setImageResource(imageRes)
        bt_attention_state.isSelected = isFollowed
        bt_attention_state_top.setImageResource(imageRes)
        bt_attention_state_top.isSelected = isFollowed
    }

    override fun showFollowError(msg: String?) {
        AppToast.showToast(msg ?: VisionApplication.from().getString(R.string.request_error))
    }


    /**
     * Same steps as showFollowSuccess; the followed flag passed in decides the toast and the
     * state.
     */
    override fun showUnFollowSuccess(followed: Boolean) {
        toastMessage = if (followed) "关注成功" else "取消关注"
        AppToast.showToast(toastMessage ?: "")
        topicData?.also {
            it.isFollowed = followed
        }
        //发布订阅
        EventBus.getDefault().post(FollowTopicEvent(followed, topicId ?: 0))
    }


    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ASYNC delivers on a background thread, so the view changes below are posted to the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onFollowTopicSuccess(event: FollowTopicEvent) {
        val topicId = event.topicId
        // Matches only when an event's topic id equals the loaded topic's id; with no topicData
        // loaded, the event is ignored.
        if (topicData?.run {
                    topicId == topicData?.id
                } == true) {
            // The flag is set on the background thread before the UI update is queued.
            topicData?.isFollowed = event.followed
            ThreadUtils.runOnUiThread {
                updateFollowButtons(event.followed)
                changeFansCount(event.followed)
            }
        }
    }

}
