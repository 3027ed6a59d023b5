/*
 * Drives a topic detail screen: it reads the topic id and title from its arguments before
 * creation, wires up views and listeners once the view exists, and asks the presenter for the
 * topic each time the page is about to be shown. The presenter answers through the view callbacks.
 * showNewTopic stores the topic, then binds the vote block, header info, stock channel, tabs and
 * the big-event view. The tabs feed a TabStatePagerAdapter, which builds each page through
 * findFragment. scrollState is shared by the scroll listener and updateTitle and decides how the
 * title bar looks. The collapsed and expanded description spans are cached on the NewTopic itself.
 */
package com.brisazo.vision.vsnapp.square.detail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.VisionStock
import com.brisazo.data.share.ShareType
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.TopicRecord
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.dimen
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetOptions
import com.brisazo.vision.vsnapp.common.videoList.fragment.TopicDetailVideoFragment
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.toast
import com.brisazo.vision.vsnapp.ktx.wrapText
import com.brisazo.vision.vsnapp.square.SquareActionCallback
import com.brisazo.vision.vsnapp.square.presenter.SquareTopicDetailPresenter
import com.brisazo.vision.vsnapp.square.utils.TopicTracker
import com.brisazo.vision.vsnapp.square.view.TopicDetailBigEventView
import com.brisazo.vision.vsnapp.square.view.TopicDetailView
import com.brisazo.vision.vsnapp.support.share.showShare
import com.brisazo.vision.vsnapp.support.helper.CircleTopicHelper
import com.brisazo.vision.vsnapp.support.helper.GuideItem
import com.brisazo.vision.vsnapp.support.helper.GuideViewHelper
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CircleDetailPagerTitleView
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.TopicStocksBlockView
import com.brisazo.vision.vsnapp.support.widget.VoteViewWrapper
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's TopicDetailView, answers the host's primary and secondary actions, and
 * supplies pager pages through FragmentCallbacks.
 */
class SquareTopicDetailFragment : VisionBaseFragment<SquareTopicDetailPresenter>(), TopicDetailView, SquareActionCallback, FragmentCallbacks<SimpleTabItem> {
    
    /**
     * Bundle keys written by newInstance and read back by readArguments, so both sides must use
     * the same key strings.
     */
    companion object {
        private var keyId = "key_id"
        private var keyTitle = "key_title"
        
        /**
         * Readable from outside but assignable only here.
         */
        var keyTargetId = "key_target_id"
            private set
        
        fun newInstance(topicId: Int, title: String, targetId: Int): SquareTopicDetailFragment {
            val fragment = SquareTopicDetailFragment()
            val bundle = Bundle().apply {
                putInt(keyId, topicId)
                putInt(keyTargetId, targetId)
                putString(keyTitle, title)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    
    /**
     * Status bar height in pixels, measured in onViewCreated and used as the top margin that
     * pushes the title bar below the status bar.
     */
    private var statusBarHeight = 0
    /**
     * 1 once the scroll view can no longer scroll down, 0 otherwise; updateTitle reads it to
     * choose colours.
     */
    private var scrollState = 0
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    var topicId: Int? = null
        private set
    var topicTitle: String? = null
        private set
    private var cameraGuide: GuideViewHelper? = null
    var topic: NewTopic? = null
        private set
    /**
     * true after a support vote and false after an oppose vote, matching the support and oppose
     * slogans in bindVote; null when the topic has no vote.
     */
    private var voteBehavior: Boolean? = null
    private val handler = Handler()
    /**
     * Mirrors the last value passed to bindDescription; true means the short, truncated span is
     * shown.
     */
    private var expanded = true
    
    /**
     * Registered with the stocks block in onViewCreated, unregistered in onDestroyView and
     * destroyed in onDestroy, so its lifetime follows the view and the fragment.
     */
    private val stockExposureHelper = StockUpdateDispatcher()
    /**
     * A single list instance, rebuilt in place by setupTabs and read by both the pager adapter and
     * the indicator navigator.
     */
    private val tabs = mutableListOf<SimpleTabItem>()
    
    /**
     * Keeps the adapter's selected index in step with the pager, whether the page changes by swipe
     * or by a tab title click.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            pagerAdapter?.setSelectedIndex(position)
        }
    }
    
    private val scrollListener = object : NestedScrollView.OnScrollChangeListener {
        
        // State changes only on transitions, so the title bar is restyled once per crossing and
        // not on every scrolled pixel. Reaching the bottom sets state 1 and shows the topic title;
        // any upward scroll sets state 0 and clears the title.
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (!v.canScrollVertically(1)) {
                if (scrollState != 1) {
                    scrollState = 1
                    updateTitle(topicTitle ?: "")
                }
            } else {
                if (scrollState != 0) {
                    scrollState = 0
                    updateTitle("")
                }
            }
        }
    }
    
    /**
     * Passed to the vote-click tracking call inside bindVote.
     */
    var trackSource: String = ""
        private set
    
    fun onVoteMessage(discussVote: String?) {
    
    }
    
    /**
     * If no arguments are present, topicId falls back to 0 and the title to an empty string, so
     * later topicId!! calls do not throw.
     */
    private fun readArguments() {
        topicId = arguments?.getInt(keyId)
                ?: 0
        topicTitle = arguments?.getString(keyTitle) ?: ""
        arguments?.getInt(keyTargetId)
    }
    
    // 分享
    private fun shareTopic() {
        // The share text wraps the topic title in a fixed sentence. The topic id is sent as the
        // share target, and the chosen share channel is reported together with the topic.
        val topicShareName = "我在参与${topic?.title}话题，你怎么看？"
        val descript = topic?.description
        val shareImg = topic?.image
        showShare(requireActivity(), childFragmentManager, topicShareName, descript, shareImg, topicId.toString(), ShareType.TOPIC) {
            EventTracker.trackTopicShare(it, topic)
        }
    }
    
    // 自适应高度
    private fun adjustViewPagerHeight() {
        // Sets the pager height to the scroll container's height minus the title bar and the
        // status bar, so a tab page fills the visible area below the pinned bar. Example: a 2000px
        // container with a 132px title bar and a 72px status bar gives 1796px. The listener
        // removes itself after the first layout with a positive height, so this runs once.
        val frameLayout = requireView().findViewById<FrameLayout>(R.id.square_detail_nes)
        frameLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returns quietly if the view was destroyed before a layout pass arrived.
                val layout = view?.findViewById<FrameLayout>(R.id.square_detail_nes) ?: return
                val scrollHeight = layout.height
                if (scrollHeight > 0) {
                    requireView().findViewById<FrameLayout>(R.id.square_detail_nes).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    requireView().findViewById<ViewPager>(R.id.view_pager).let { viewPager ->
                        val layoutParams = viewPager.layoutParams
                        val titleBarHeight = requireView().findViewById<TitleBar>(R.id.title_Bar).height
                        layoutParams.height = scrollHeight - titleBarHeight - DensityUtils.getStatusBarHeight(activity!!)
                        requireView().findViewById<ViewPager>(R.id.view_pager).requestLayout()
                    }
                }
            }
        })
    }
    
    private fun bindScrollListener() {
        requireView().findViewById<FCNestedScrollView>(R.id.square_detail_nes).setOnScrollChangeListener(scrollListener)
    }
    
    /**
     * Tabs must be filled before setupViewPager hands the list to the new adapter.
     */
    private fun bindTabs(topic: NewTopic) {
        setupTabs(topic)
        setupViewPager()
    }
    
    private fun setupClickListeners() {
        // 点击刷新
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // A retry reloads the topic with the loading state shown.
                loadTopic(true)
            }
        })
        // 点击发表评论
        requireView().findViewById<LinearLayout>(R.id.square_edit_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Publishing only works when the current page is a TopicDetailVideoFragment. The
                // reply is tracked only if openPublish reports that it opened.
                val fragment = pagerAdapter?.currentFragment as? TopicDetailVideoFragment
                fragment?.let {
                    if (it.openPublish(topic?.title ?: "")) {
                        TopicTracker.trackReply("话题详情页", topic)
                    }
                }
            }
        })
        //  返回
        requireView().findViewById<TitleBar>(R.id.title_Bar).setLeftTextAction {
            activity?.finish()
        }
        // 分享
        requireView().findViewById<IconFontView>(R.id.tool_bar_share).setOnClickListener {
            EventTracker.trackTopicForward(topic, true)
            shareTopic()
        }
    }
    
    private fun setupViewPager() {
        // A fresh adapter is created on every topic load. Removing the listener before adding it
        // keeps repeated loads from stacking duplicate page listeners.
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        pagerAdapter?.setTabs(tabs)
        requireView().findViewById<ViewPager>(R.id.view_pager).removeOnPageChangeListener(pageChangeListener)
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(pageChangeListener)
    }
    
    private fun trackEvent(eventName: String, props: HashMap<String, String>) {
        // Tracking is skipped when the page title is blank; here getPageTitle is a constant, so
        // the event is sent.
        getPageTitle().takeIf { it.isNotBlank() }?.apply {
            TrackHelper.trackNativeAppClick(this, eventName, props)
        }
    }
    
    private fun bindTopicInfo(topic: NewTopic) {
        bindDescription(topic, expanded)
        requireView().findViewById<TextView>(R.id.square_detail_topic_title).text = topic.title
        // A null count is formatted as an empty string inside the resource template, not as zero.
        requireView().findViewById<TextView>(R.id.num_discuss).text = requireActivity().resources.getString(R.string.dicuss_num, topic.commentCount?.let { it.formatNum() } ?: "")
        requireView().findViewById<TextView>(R.id.num_vote).text = requireActivity().resources.getString(R.string.vote_num, topic.voteCount?.let { it.formatNum() } ?: "")
        // A null or empty describeImage falls back to the bundled header background.
        if (topic.describeImage.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.square_topic_image).setImageResource(R.mipmap.bg_topic_detail_top)
        } else {
            GlideApp.with(requireActivity()).load(topic.describeImage)
                    .into(requireView().findViewById<ImageView>(R.id.square_topic_image))
        }
    }
    
    // 投票
    private fun bindVote(c: NewTopic) {
        // Only an explicit true shows the vote block; false or null hides the block, its separator
        // dot and the vote count.
        if (c.hasVote == true) {
            requireView().findViewById<ConstraintLayout>(R.id.vote_layout).visible()
            requireView().findViewById<IconFontView>(R.id.dot).visible()
            requireView().findViewById<TextView>(R.id.num_vote).visible()
            //对赞成票情况初始化
            requireView().findViewById<VoteViewWrapper>(R.id.vote_view).bindTopicWithAnimation(c)
            voteBehavior = c.voteInfo?.behavior
            when (voteBehavior) {
                true -> {
                    val hasVoteTitle = c.voteInfo?.support?.slogan
                }
                false -> {
                    val hasVoteTitle = c.voteInfo?.oppose?.slogan
                }
                else -> {}
            }
            // Runs on each vote. The toast uses the chosen side's display count read before
            // calculateVote changes it. Then the count text and the vote view are refreshed, the
            // vote is sent to the presenter and the click is tracked. A null voteType takes the
            // oppose branch, because only true selects support.
            requireView().findViewById<VoteViewWrapper>(R.id.vote_view).voteLis = { voteType, msg ->
                // 投票行为
                setVoteBehavior(voteType)
                // 投票文案
                onVoteMessage(msg)
                // 获得属性值
                val voteNumProp = (if (voteType == true) c.voteInfo?.support?.disPlayCount
                        ?: 0L else c.voteInfo?.oppose?.disPlayCount ?: 0L)
                val voteNumShow = voteNumProp.formatTenThousands()
                AppToast.showToast(requireActivity().resources.getString(R.string.vote_tip, voteNumShow))
                // 更新 投票数量
                c.calculateVote(voteType == true)
                requireView().findViewById<TextView>(R.id.num_vote).text = requireActivity().resources.getString(R.string.vote_num, c.voteCount?.let { it.formatNum() } ?: "")
                
                requireView().findViewById<VoteViewWrapper>(R.id.vote_view).bindTopic(c)
                presenter.voteTopic(c)
                TopicTracker.trackVoteClick("话题详情页", c, trackSource)
            }
        } else {
            voteBehavior = null
            requireView().findViewById<IconFontView>(R.id.dot).gone()
            requireView().findViewById<TextView>(R.id.num_vote).gone()
            requireView().findViewById<ConstraintLayout>(R.id.vote_layout).gone()
        }
    }
    
    private fun trackStockClick(stock: VisionStock) {
        trackEvent("点击股票", hashMapOf("topicid" to (topic?.id?.toString() ?: ""), "topictitle" to (topic?.title ?: "")))
    }
    
    /**
     * Scrolls just past the header block plus a 6dp gap. Example: a 600px header at density 3
     * gives 600 + 18 = 618px.
     */
    override fun onPrimaryAction() {
        val squareTopCons = requireView().findViewById<ConstraintLayout>(R.id.square_top_cons)
        val scrollY = squareTopCons.height + DensityUtils.dp2px(VisionApplication.getInstance(), 6f)
        requireView().findViewById<FCNestedScrollView>(R.id.square_detail_nes).scrollTo(0, scrollY)
    }
    
    /**
     * Jumps to the bottom, which makes the scroll listener switch to state 1 and show the solid
     * title bar.
     */
    override fun onSecondaryAction() {
        requireView().findViewById<FCNestedScrollView>(R.id.square_detail_nes).fullScroll(View.FOCUS_DOWN)
    }
    
    private fun updateTitle(title: String) {
        // 当前的标题与需要设置的一致，不需要重复设置
        requireView().findViewById<TitleBar>(R.id.title_Bar).apply {
            // setTitle is skipped when the text already matches, but the colours below are
            // reapplied on every call.
            if (tvTitle.text.toString() != title) {
                setTitle(title)
            }
            
            // State 1 gives a white bar with black back and share icons and a light status bar.
            // Otherwise the bar is transparent with white icons over the header image.
            if (scrollState == 1) {
                setTitleBarBgColor(ContextCompat.getColor(requireActivity(), R.color.white))
                setLeftTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                requireView().findViewById<IconFontView>(R.id.tool_bar_share).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                (activity as? SquareTopicDetailActivity)?.setLightStatusBar(true)
            } else {
                setTitleBarBgColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
                setLeftTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                requireView().findViewById<IconFontView>(R.id.tool_bar_share).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                (activity as? SquareTopicDetailActivity)?.setLightStatusBar(false)
            }
        }
    }
    
    /**
     * Builds the spans once per NewTopic and caches them on it, so later toggles only swap the
     * text. The width budget is the screen width minus 30dp, cut to 2 lines by wrapText, with 80dp
     * kept free at the end for the suffix. If wrapText returns the whole description, it is shown
     * as is with no link.
     */
    private fun bindDescription(topic: NewTopic, expanded: Boolean) {
        this.expanded = expanded
        if (topic.shortSpan == null) {
            // 获取屏幕宽度，通过宽度限制文字行数
            val spec = VisionApplication.getInstance().resources.displayMetrics.widthPixels - DensityUtils.dp2px(VisionApplication.getInstance(), 30f)
            val end = DensityUtils.dp2px(VisionApplication.getInstance(), 80f)
            val desc: String = topic.description ?: ""
            val base = wrapText(desc, requireView().findViewById<TextView>(R.id.square_topic_detail_dec).textSize, spec, 2, end, requireView().findViewById<TextView>(R.id.square_topic_detail_dec).typeface)
            if (base == desc) {
                topic.shortSpan = SpannableString(base)
            } else {
                // Truncated text gets a suffix. Clicking it rebinds with expanded false, which
                // shows the full text.
                topic.shortSpan = SpannableString("$base...查看全部")
                topic.shortSpan?.run {
                    // The link covers only the 4 suffix characters. Example: a base of "abc" gives
                    // "abc...查看全部" with length 10, so the span runs from 6 to 10.
                    val start = length - "查看全部".length
                    val endSpan = length
                    SpanUtils.setColorSpan(this, start, endSpan, Color.parseColor("#4C97FF"))
                    topic.shortSpan?.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            this@SquareTopicDetailFragment.topic?.apply {
                                bindDescription(this, false)
                            }
                        }
                        
                        // Removes the underline that ClickableSpan draws by default, leaving only
                        // the colour span.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }, start, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        if (expanded) {
            requireView().findViewById<TextView>(R.id.square_topic_detail_dec).text = topic.shortSpan
        } else {
            // The long span is built lazily on first expansion. If the short text was never
            // truncated, it is the plain description with no collapse link.
            if (topic.longSpan == null) {
                if (topic.shortSpan.toString() == topic.description) {
                    topic.longSpan = SpannableString(topic.description)
                } else {
                    topic.longSpan = SpannableString("${topic.description}...收起全部")
                    topic.longSpan?.run {
                        val start = length - "收起全部".length
                        val endSpan = length
                        SpanUtils.setColorSpan(this, start, endSpan, Color.parseColor("#4C97FF"))
                        // Clicking the collapse suffix rebinds with expanded true, which returns
                        // to the short span.
                        topic.longSpan?.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                this@SquareTopicDetailFragment.topic?.apply {
                                    bindDescription(this, true)
                                }
                            }
                            
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }, start, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.square_topic_detail_dec).text = topic.longSpan
        }
        
        // Without a movement method, a TextView does not deliver taps to ClickableSpans, and both
        // suffix links would stay inert.
        requireView().findViewById<TextView>(R.id.square_topic_detail_dec).movementMethod = LinkClickMovementMethod
    }
    
    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // Reloads each time the page is about to show; false means no loading indicator for this
        // refresh.
        loadTopic(false)
    }
    
    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        TrackHelper.trackAppPageView("话题详情页", hashMapOf("topicid" to topicId, "topictitle" to topicTitle))
    }
    
    fun setVoteBehavior(vote: Boolean?) {
        voteBehavior = vote
    }
    
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Arguments must be read here, before the view or presenter use topicId, because loadTopic
        // and findFragment dereference it with !!.
        readArguments()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        stockExposureHelper.destroy()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the stocks block and unregisters, pairing with the register in onViewCreated;
        // pending handler messages are dropped as well.
        stockExposureHelper.removeListener(requireView().findViewById(R.id.topic_stocks_block))
        stockExposureHelper.unregister()
        handler.removeCallbacksAndMessages(null)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar gets the status bar height as its top margin, and the topic title sits
        // below both bars, so the header image can extend under the status bar.
        statusBarHeight = DensityUtils.getStatusBarHeight(requireActivity())
        // 给标题栏设置状态栏高度的上边距
        requireView().findViewById<TitleBar>(R.id.title_Bar).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
        }
        requireView().findViewById<TextView>(R.id.square_detail_topic_title).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight + requireActivity().dimen(R.dimen.title_bar_height)
        }
        // The loading state stays visible until the presenter calls showContent, showError or
        // showEmpty.
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).showProgress()
        setupClickListeners()
        adjustViewPagerHeight()
        bindScrollListener()
        
        // Each add and register here is undone in onDestroyView, so a recreated view registers
        // again cleanly.
        stockExposureHelper.addListener(requireView().findViewById(R.id.topic_stocks_block))
        stockExposureHelper.register()
        
        // Opening a stock's quote page also sends a click event tagged with the topic id and
        // title.
        requireView().findViewById<TopicStocksBlockView>(R.id.topic_stocks_block).stockItemClick = { stock ->
            VisionNavigator.navigateToQuoteDetail(requireActivity(), StockHelper.toParamMap(stock))
            trackStockClick(stock)
        }
    }
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_square_topic_detail
    }
    
    override fun getPageTitle(): String {
        return "话题详情页"
    }
    
    override fun createPresenter(): SquareTopicDetailPresenter {
        return SquareTopicDetailPresenter(this)
    }
    
    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).hideLoading()
    }
    
    override fun onLoadMoreComplete() {
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).hideLoading()
    }
    
    override fun showTopicRecord(data: TopicRecord) {
        // 显示拍照跟谁学
        if (VisionApplication.isEnabled()) {
            // The guide is built at most once per fragment, because of the null check, and only
            // when the app is enabled and the record's switch is on. Its click asks the presenter
            // for the topic record again with false.
            if (data.onOff && cameraGuide == null) {
                val cameraUrl = AppConfigPrefs.doTheSameUrl
                cameraGuide = GuideViewHelper(R.mipmap.ic_camera_do_the_same)
                cameraGuide?.create(requireActivity(), requireView().findViewById<ConstraintLayout>(R.id.square_detail_content_root_cl), GuideItem(cameraUrl),
                        marginRight = 79f, clickListener = {
                    presenter.loadTopicRecord(topicId!!, false)
                })
            }
        }
    }
    
    override fun showProgress() {
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).showProgress()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).showContent()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.square_topic_detail_pc).showError()
    }
    
    override fun showNewTopic(data: NewTopic) {
        // Only an explicit false closes the page. The user is told the topic is off, a
        // WidgetOptions(true) event goes out on the EventBus, and the activity finishes. A null
        // onOff proceeds with binding.
        if (data.onOff == false) {
            AppToast.showToastRes(R.string.topic_off_store)
            EventBus.getDefault().post(WidgetOptions(true))
            activity?.finish()
            return
        }
        // The topic and title are stored before binding, because the vote listener, share, scroll
        // title and description links read these fields later.
        topic = data
        topicTitle = data.title ?: ""
        bindVote(data)
        bindTopicInfo(data)
        requireView().findViewById<TopicStocksBlockView>(R.id.topic_stocks_block).setChannel(data.stockChannel)
        bindTabs(data)
        requireView().findViewById<TopicDetailBigEventView>(R.id.big_event_view).setTrendItems(data.eventTrends, data.eventTraceId)
    }
    
    override fun showTopicDetail(data: TopicRecord?) {
        // A null record or an id of 0 shows a notice instead of the dialog. The dialog path needs
        // topic to have been set by showNewTopic, because it dereferences it with !!.
        if (data == null || data.id == 0) {
            toast("该活动已下架")
        } else {
            CircleTopicHelper.showTopicDialog(requireActivity(), getPageTitle(), "话题详情页", data.id, hashMapOf("topicid" to topic!!.id.toString()), childFragmentManager, tags = topic?.relations)
        }
    }
    
    fun setupTabs(data: NewTopic) {
        // Does nothing if the fragment is detached. Otherwise it clears and rebuilds the shared
        // tab list, so a reload does not add tabs twice.
        val context = context ?: return
        tabs.clear()
        // Without a hot tab there is a single ALL page and the indicator is hidden. With one, HOT
        // comes first and LATEST second.
        if (!data.hasHotTab) { // 出现热门tab再分页，否则都是最新
            tabs.add(SimpleTabItem(SquareTopicTab.ALL.key, SquareTopicTab.ALL.title))
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).gone()
        } else {
            tabs.apply {
                add(SimpleTabItem(SquareTopicTab.HOT.key, SquareTopicTab.HOT.title))
                add(SimpleTabItem(SquareTopicTab.LATEST.key, SquareTopicTab.LATEST.title))
            }
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).visible()
            val navigator = CommonNavigator(context)
            // Adjust mode spreads the titles evenly across the width. getIndicator returns null,
            // so no underline indicator is drawn.
            navigator.setAdjustMode(true)
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabs.size
                }
                
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = CircleDetailPagerTitleView(context, index, tabs, null)
                    titleView.setOnTitleClickListener {
                        // A title click moves the pager, and the pager's page listener then
                        // updates the adapter's selected index.
                        requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index)
                    }
                    return titleView
                }
                
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator
            // Binds the indicator to the pager so swipes move the title highlight.
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager>(R.id.view_pager))
        }
    }
    
    fun loadTopic(hasLoading: Boolean) {
        // topicId is never null after readArguments because of its 0 fallback; hasLoading decides
        // whether the presenter shows the loading state.
        presenter.loadTopic(topicId!!, hasLoading)
    }
    
    override fun showRelatedStocks(stocks: List<VisionStock>?) {
        // A null or empty list hides both the spacer and the block, so no blank gap is left above
        // the tabs.
        if (stocks.isNullOrEmpty()) {
            requireView().findViewById<Space>(R.id.top_relation_stock_space).gone()
            requireView().findViewById<TopicStocksBlockView>(R.id.topic_stocks_block).gone()
        } else {
            requireView().findViewById<Space>(R.id.top_relation_stock_space).visible()
            requireView().findViewById<TopicStocksBlockView>(R.id.topic_stocks_block).visible()
            requireView().findViewById<TopicStocksBlockView>(R.id.topic_stocks_block).setStocks(stocks)
        }
    }
    
    override fun findFragment(position: SimpleTabItem, pagerPosition: Int): Fragment? {
        // Each tab gets a video-list page keyed by this topic's id and the tab's tabId, such as
        // HOT or LATEST.
        return TopicDetailVideoFragment.newInstance(topicId!!.toString(), position.tabId)
    }
}
