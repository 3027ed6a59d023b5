/*
 * Shows a tag's home page: a header with the tag name, counts and a follow button, above a child
 * fragment listing the tag's videos. onViewCreated reads the tag id from the arguments and asks
 * the presenter for details, and showDetail picks the child list, then fills or collapses the
 * header. The follow, share and record-entry clicks go to the presenter, whose callbacks
 * (setFollowed, setActivityId, setUgc, showError) update the views. tagInfo and followed are the
 * shared state that binding, sharing and follow toggling all read. The title animation is posted
 * after binding so it can measure the filled-in name.
 */
package com.brisazo.vision.vsnapp.tag

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.tag.TagDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.TagVideoFragment
import com.brisazo.vision.vsnapp.ktx.createTagShare
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.CircleTopicHelper
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.tag.video.TagFlowVideoFragment
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.nativeshare.lib.ShareChannel
import kotlinx.android.synthetic.main.fragment_tag_home.*

/**
 * 标签主页
 */
@NBSInstrumented
class TagHomeFragment : VisionBaseFragment<TagFragmentPresenter>(), TagFragmentView {
    // Mirrors the follow button's selected state; its negation is what a follow click asks the
    // presenter to set.
    private var followed: Boolean = false
    private var tagInfo: TagDetailInfo? = null
    // Starts as "" and is replaced in onViewCreated by the TAG_ID argument, which can be null if
    // no arguments were set.
    private var tagId: String? = ""

    // Doubles as a flag: while it is 0 the animation factors below have not been computed yet.
    private var nameHeight = 0f
    // These four hold pixels of movement per pixel of app bar offset, multiplied by the offset on
    // every scroll callback.
    private var nameTranslationY: Float = 0f
    private var buttonTranslationY: Float = 0f
    private var buttonTranslationX: Float = 0f
    private var nameTranslationX: Float = 0f

    companion object {
        /**
         * Stores the id under TAG_ID, the key that onViewCreated reads back.
         */
        fun newInstance(tagId: String): TagHomeFragment {
            return TagHomeFragment().apply {
                arguments = Bundle().apply {
                    putString("TAG_ID", tagId)
                }
            }
        }
    }

    override fun createPresenter(): TagFragmentPresenter {
        return TagFragmentPresenter(this)
    }

    // Both page-key events reload the tag info, which comes back through showTagInfo and rebinds
    // counts and follow state.
    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        presenter.loadTagInfo(tagId)
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        presenter.loadTagInfo(tagId)
    }

    // The child list is chosen before the tagId check, so even a tag without an id gets a video
    // list under a collapsed header.
    override fun showDetail(info: TagDetailInfo) {
        tagInfo = info
        if (info.isUGC == true) {
            addFlowVideoFragment()
        } else {
            addTagVideoFragment()
        }


        // An empty tagId means there is no real tag: the header is collapsed and its info and
        // share views are hidden.
        if (info.tagId.isNullOrEmpty()) {
            tag_home_progress_content.showContent()
            collapseHeader()
            return
        }
        expandHeader()

        //标签基础信息
        tagInfo = info
        tag_home_progress_content.showContent()
        bindTagInfo()
        // Posting defers the measurement until after the current message, after the name text set
        // by bindTagInfo has had a chance to be measured.
        Handler().post {
            setupTitleAnimation()
        }

    }


    private fun addTagVideoFragment() {
        // Looked up by tag so a repeated showDetail keeps the existing list instead of replacing
        // it. A missing fragment or one of another type is replaced.
        var videoFragment = childFragmentManager.findFragmentByTag("TagVideoFragment")
        if (videoFragment is TagVideoFragment == false) {
            videoFragment = TagVideoFragment.newInstance(tagId)
            FragmentHelper.replaceInContainerWithTag(childFragmentManager, videoFragment, "TagVideoFragment")
        }
    }

    private fun addFlowVideoFragment() {
        var flowFragment = childFragmentManager.findFragmentByTag("TagFlowVideoFragment")
        if (flowFragment is TagFlowVideoFragment == false) {
            flowFragment = TagFlowVideoFragment.newInstance(tagId)
            FragmentHelper.replaceInContainerWithTag(childFragmentManager, flowFragment, "TagFlowVideoFragment")
        }
    }

    // Moves and shrinks the name and follow button as the app bar collapses. Example: appBarHeight
    // 200 and titleHeight 56 give a range of 144. An offset of -72 gives scale 1 - 0.5 × 0.14 =
    // 0.93, and when the offset reaches -144 the scale is 0.86.
    private fun setupTitleAnimation() {
        val activity = activity ?: return
        if (tag_home_name == null) return
        if (bt_attention_state == null) return

        val titleHeight = activity.resources.getDimension(R.dimen.tool_bar_height)
        val appBarHeight = activity.resources.getDimension(R.dimen.tag_home_app_bar_height)
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // Integer arithmetic: the left edge of the name-plus-button row centred on screen, rounded
        // down.
        val buttonStartX = (screenWidth - (tag_home_name.measuredWidth + bt_attention_state.measuredWidth))/2
        val nameViewStartX =  buttonStartX + bt_attention_state.measuredWidth
        tag_app_bar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->

            if (nameHeight == 0f) {
                if (tag_home_name != null && bt_attention_state != null) {
                    nameHeight = tag_home_name.height.toFloat()
                    // The name's top minus the top it would need to be centred in the toolbar.
                    // Multiplying by a negative offset moves it up by exactly this much when the
                    // offset reaches -(appBarHeight - titleHeight).
                    val distance1 = tag_home_name.top - (titleHeight - tag_home_name.height) / 2f
                    // The button's centre (y plus half its height) minus the toolbar's middle, so
                    // at the same offset the button is vertically centred in the toolbar.
                    val distance2 = bt_attention_state.y - titleHeight / 2f + bt_attention_state.height / 2

                    // At full offset the button ends at x = screenWidth - buttonStartX - width and
                    // the name ends just left of it. The pair then fills a centred row starting at
                    // buttonStartX, with the name first.
                    val  distance3 = bt_attention_state.x - screenWidth+buttonStartX + bt_attention_state.width

                    val distance4 = tag_home_name.x - screenWidth+nameViewStartX + tag_home_name.width

                    nameTranslationY = distance1 / (appBarHeight - titleHeight)
                    buttonTranslationY = distance2 / (appBarHeight - titleHeight)
                    buttonTranslationX = distance3 / (appBarHeight - titleHeight)
                    nameTranslationX = distance4 / (appBarHeight - titleHeight)
                }
            }
            // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
            // this is the collapsed distance in pixels.
            val offsetValue = -offset
            val scale = 1f - (offsetValue / (appBarHeight - titleHeight)) * 0.14f

            tag_home_name?.apply {
                scaleX = scale
                scaleY = scale
                translationY = nameTranslationY * offset
                translationX = nameTranslationX * offset
            }
            bt_attention_state?.apply {
                translationY = buttonTranslationY * offset
                translationX = buttonTranslationX * offset
            }
        })
    }

    private fun expandHeader() {
        tag_info1.show()
        layout_share_right.show()
        tag_app_bar.setExpanded(true)
    }

    private fun collapseHeader() {
        tag_app_bar.setExpanded(false)
        tag_info1.hide()
        layout_share_right.hide()

    }

    override fun hideLoading() {
        tag_home_progress_content.showContent()
    }

    private fun bindTagInfo() {
        // The checks below use !! on tagInfo and rely on this early return.
        if (tagInfo == null) return

        tag_home_name.apply {
            // The name is shown wrapped in "#" marks.
            this.text = "# ${tagInfo!!.name} #"
            val nameWidth = paint.measureText(text.toString())
        }
        tab_content_count.text = tagInfo!!.videoCount.toString()
        tag_follow_count.text = "${tagInfo!!.followedUserCount}人"
        // A null isFollowed is treated as not followed.
        followed = tagInfo!!.isFollowed ?: false
        if (followed) {
            showFollowedState()
        } else {
            showUnfollowedState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps super with the performance agent's begin/end hooks, and
        // the order around super matters to those hooks.
        NBSTraceEngine.startTracingInFragment(TagHomeFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(TagHomeFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(TagHomeFragment::class.java.name, javaClass.name, container)
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tag_home, container, false).apply {
            NBSFragmentSession.fragmentOnCreateViewEnd(TagHomeFragment::class.java.name, this@TagHomeFragment.javaClass.name)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress view stays up until showDetail, hideLoading or showError switches it.
        tag_home_progress_content.showProgress()
        tagId = arguments?.getString("TAG_ID", "")
        // A null id skips the load, leaving the progress view showing.
        tagId?.let { presenter.loadDetail(it) }
        bindClickListeners()
        setupRecordSameEntry()

    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TagHomeFragment::class.java.name, javaClass.name)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(TagHomeFragment::class.java.name, javaClass.name)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TagHomeFragment::class.java.name, javaClass.name)
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(TagHomeFragment::class.java.name, javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TagHomeFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TagHomeFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun getPageTitle(): String {
        return "标签主页"
    }

    // Ignores null data, so a failed reload leaves the earlier binding in place. invokeLoginCall
    // runs after rebinding, so a pending login action sees the fresh followed flag.
    override fun showTagInfo(data: TagDetailInfo?) {
        if (data == null) return
        tagInfo = data
        bindTagInfo()
        invokeLoginCall()
    }

    // Once a tag has loaded, an error only shows a toast and keeps the content. Before that, the
    // error page replaces it and the header is collapsed.
    override fun showError(code: Int, reason: String?) {
        if (tagInfo != null) {
            (this as Fragment).showErrorToast()
            tag_home_progress_content.showContent()
            return
        }
        tag_home_progress_content.showError()
        collapseHeader()
    }

    override fun showLoading() {
        tag_home_progress_content.showLoading()
    }

    override fun onFollowFailed() {
        (this as Fragment).showErrorToast()
        hideLoading()
    }

    private fun bindClickListeners() {
        tag_title_left.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                activity?.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        layout_share_right.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Logs the click before anything else, even when tagInfo is still null and no
                // dialog opens.
                TrackHelper.trackNativeAppClick(getPageTitle(), "点击页面转发", HashMap<String, String>().apply {
                    this["sharemethod"] = "快速分享"
                    this["tagid"] = tagInfo?.tagId ?: ""
                    this["tagname"] = tagInfo?.name ?: ""
                })
                // Falls back to an empty ShortVideo when no child list or first item exists, so
                // createTagShare always gets a video.
                val shareVideo = findCurrentVideo() ?: ShortVideo()
                tagInfo?.let { data ->
                    val data = createTagShare(data, shareVideo, requireActivity())
                    val fm = childFragmentManager
                    fm.showShareDialog(data, object : ShareCallback {
                        override fun onItemClick(itemName: String) {
                            // Only the two WeChat labels get their own channel value; any other
                            // item label is reported as the last, default one.
                            val sharechannel = when {
                                itemName == ShareChannel.Wechat.getLabel() -> "微信聊天"
                                itemName == ShareChannel.WechatMoments.getLabel() -> "朋友圈"
                                else -> "保存视频"
                            }
                            TrackHelper.trackNativeAppClick(getPageTitle(), "分享", HashMap<String, String>().apply {
                                this["tagid"] = tagInfo?.tagId ?: ""
                                this["tagname"] = tagInfo?.name ?: ""
                                this["media"] = "标签页"
                                this["sharetype"] = "分享弹窗"
                                this["sharechannel"] = sharechannel
                            })
                        }

                        override fun onResult(result: HashMap<String, out Any>) {

                        }

                        override fun onSuccess(map: HashMap<String, Any>?) {

                        }
                    })
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        bt_attention_state.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // A logged-in user toggles directly. Otherwise toggleFollow runs only after login
                // succeeds.
                if (UserHelper.isLoginUser2()) {
                    presenter.toggleFollow(tagId ?: "", !followed)
                } else {
                    LoginHelper.ensureLoginSuccess(this@TagHomeFragment) { toggleFollow() }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Retrying from the error or empty view repeats the initial detail load.
        tag_home_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                tagId?.let { presenter.loadDetail(it) }
            }

        })

    }


    private fun setupRecordSameEntry() {
        // Stays hidden until setUgc turns it on.
        setVisible(layout_record_same, false)
        tv_record_same.text=getString(R.string.record_participate)

        // The click listener is attached only for a non-blank id, so with no id the entry does
        // nothing even if it is shown.
        tagId?.takeUnless { it.isNullOrBlank() }?.let { tagId ->
            layout_record_same.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    presenter.loadActivity(tagId)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
    }


    override fun setUgc(data: Boolean) {
        // Shown only when both the application flag and the presenter's value are true.
        setVisible(layout_record_same, VisionApplication.isEnabled() && data)
    }

    override fun setActivityId(data: String?) {
        // The loading view is cleared before the activity check, so it is cleared even if the
        // fragment has been detached.
        hideLoading()
        val activity = activity ?: return
        // A non-numeric or null id becomes null.
        val activityId = data?.toIntOrNull()
        CircleTopicHelper.showTopicDialog(
            activity,
            "标签主页",
            "标签主页",
            activityId,
            hashMapOf("tagid" to (tagId ?: "")),
            childFragmentManager,
            tags = listOf<String>(tagId!!)
        )
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        val properties: MutableMap<String?, Any?> = HashMap()
        // A null tagId is logged as the string "null".
        properties["tagid"] = tagId.toString()
        TrackHelper.trackAppPageView("标签主页", properties)
    }

    // The presenter's result is the new state. A follow also shows a share bubble anchored at the
    // share icon, but only while an activity is attached.
    override fun setFollowed(followStatus: Boolean) {
        hideLoading()
        followed = followStatus
        if (followed) {
            AppToast.showToast("关注成功")
            showFollowedState()
            //显示引导
            activity?:return
            SharePopupWindow(activity!!).showRightTopShareBubble(icon_share)
        } else {
            AppToast.showToast("取消关注")
            showUnfollowedState()
        }
    }

    // Stored through setLoginCall and run after login. It only ever follows, so a tag already
    // marked as followed after the reload is not toggled off.
    private fun toggleFollow() {
        setLoginCall{
            if (!followed) {
                presenter.toggleFollow(tagId ?: "", !followed)
            }
        }
    }

    private fun showFollowedState() {
        bt_attention_state.setImageResource(R.drawable.icon_followed)
        bt_attention_state.isSelected = true
    }

    private fun showUnfollowedState() {
        bt_attention_state.setImageResource(R.drawable.icon_following)
        bt_attention_state.isSelected = false
    }


    // Returns the first video of whichever child list matches isUGC. It is null when no tag is
    // loaded, the list fragment is missing or of another type, or the item is not a ShortVideo.
    private fun findCurrentVideo(): ShortVideo? {
        if (tagInfo == null) {
            return null
        }
        return if (tagInfo!!.isUGC == true) {
            var flowVideoFragment = childFragmentManager.findFragmentByTag("TagFlowVideoFragment")
            (flowVideoFragment as? TagFlowVideoFragment)?.getVideoAt(0)

        } else {
            var flowVideoFragment = childFragmentManager.findFragmentByTag("TagVideoFragment")
            (flowVideoFragment as? TagVideoFragment)?.getVideoItem(0) as? ShortVideo
        }
    }
}
