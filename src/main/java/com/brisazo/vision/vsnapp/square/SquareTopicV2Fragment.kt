/*
 * Renders a topic square screen and forwards the user's actions to SquareTopicV2Presenter, which
 * pushes data back through the ISquareTopicView callbacks (banners, a horizontal topic list, one
 * hot topic, one suggested topic, stock quotes, and loading/error/content states). The hot topic
 * section hosts a child SquareFragment that lists posts for that topic. The floating edit button
 * drives that child's comment input. The fields needRefresh and hotTopic link a refresh to that
 * child: needRefresh is set before every reload and cleared in showContent. hotTopic keeps the
 * previous hot topic so the child is rebuilt only when the topic id changes. Adapters are created
 * in onViewCreated, and the list callbacks use safe calls, so data that arrives before then does
 * not reach the lists.
 */
package com.brisazo.vision.vsnapp.square

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fc.nestedscrollview.FCNestedScrollView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.Quote
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtil2
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDebounceClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.util.StockConverter
import com.brisazo.vision.vsnapp.util.NumberFormatter
import com.brisazo.vision.vsnapp.ImageLoader
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.route.StockRoute
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.square.presenter.SquareTopicV2Presenter
import com.brisazo.vision.vsnapp.square.presenter.ISquareTopicView
import com.brisazo.vision.vsnapp.support.navigation.NavigationSupport
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.VoteViewV2Wrapper
import com.brisazo.vision.vsnapp.support.widget.VoteViewWrapper
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicator
import com.brisazo.vision.vsnapp.live.widget.BannerAdapter
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.square.adapter.TopicListAdapter
import com.brisazo.vision.vsnapp.square.utils.SquareTrackUtils
import com.belromex.appframework.FragmentUtils
import com.belromex.appframework.widget.ProgressContent
import com.belromex.loopviewpager.LoopViewPager
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.jetbrains.anko.textColor

/**
 * Acts as the view side of SquareTopicV2Presenter, and createPresenter hands this fragment to the
 * presenter as its view. Every view lookup goes through requireView(), so these methods throw if
 * called while no view exists.
 */
class SquareTopicV2Fragment : VisionBaseFragment<SquareTopicV2Presenter>(), ISquareTopicView {

    /**
     * Created in initBanner and started or stopped by onVisible and onInvisible, so auto-play runs
     * only while the page is visible.
     */
    private var bannerAdapter: BannerAdapter? = null
    /**
     * Created in initTopicList and receives both topic data and stock updates from the presenter.
     */
    private var topicAdapter: TopicListAdapter? = null

    /**
     * Child fragment listing posts of the current hot topic, added under the tag "SquareFragment".
     * If this field is null, showSquareFragment recovers the fragment from childFragmentManager by
     * that tag before creating a new one.
     */
    private var squareFragment: SquareFragment? = null
    /**
     * Assigned only at the end of showHotTopic, after showSquareFragment has compared the old id
     * with the new one. Moving that assignment earlier would make every call look like an
     * unchanged topic.
     */
    private var hotTopic: NewTopic? = null
    /**
     * Held so the click and vote tracking in showSuggestTopic reports the most recently bound
     * suggested topic.
     */
    private var suggestTopic: NewTopic? = null

    /**
     * Visible height of the nested scroll view in pixels. It stays 0 until the first layout pass
     * that gives a positive height.
     */
    private var scrollHeight = 0

    /**
     * 300dp converted to pixels in onViewCreated. It pushes the edit-button threshold in
     * initScrollView further down.
     */
    private var topOffset = 0

    /**
     * Set to true just before each user-triggered reload (pull to refresh or retry) and reset in
     * showContent. While it is true, an unchanged hot topic makes the existing child fragment
     * reload.
     */
    private var needRefresh = false

    override fun createPresenter() = SquareTopicV2Presenter(this)

    override fun getPageName() = "股谈页"

    override fun getLayoutId() = R.layout.fragment_square_home_v2

    /**
     * Records a page view each time the page becomes visible and resumes the banner carousel,
     * which onInvisible pauses.
     */
    override fun onVisible() {
        super.onVisible()
        AnalyticsTracker.trackPageView("股谈页")
        bannerAdapter?.startAutoPlay()
    }

    override fun onInvisible() {
        super.onInvisible()
        bannerAdapter?.stopAutoPlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Computed before initScrollView so the scroll listener never reads an unset offset.
        // activity!! throws if the fragment is not attached.
        topOffset = DensityUtil2.dp(activity!!, 300F)

        initScrollView()

        initProgressListener()

        initRefreshLayout()

        initBanner()

        initTopicList()

        // The progress view starts in its progress state until the presenter calls showContent or
        // showError.
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()

        //评论
        val ivToEdit = requireView().findViewById<ImageView>(R.id.iv_square_topic_edit)
        // A logged-out user gets the comment input only through the callback passed to
        // ensureLoginClick. The tracking call below runs on every click, whatever the login
        // outcome.
        ivToEdit.setOnDebounceClick {
            if (!UserHelper.isLoginUser()) {
                LoginHelper.ensureLoginClick(this) {
                    squareFragment?.openCommentInput()
                }
            } else {
                squareFragment?.openCommentInput()
            }

            SquareTrackUtils.trackEditClick(pageName, hotTopic)
        }

        // Opens the topic list screen, passing the string shown as its argument.
        requireView().findViewById<TextView>(R.id.tv_normal_topic_more).setOnClickListener {
            startActivity(TopicNavigator.createListIntent(activity!!, "热点板块"))
        }
    }

    private fun initScrollView() {
        val scrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
        // Waits for the first layout pass that gives the scroll view a positive height, then
        // removes itself so it runs once. It sizes fragment_container to exactly that height so
        // the child post list fills one screen. For example, a measured height of 1600px makes the
        // container 1600px tall.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
                val height = scrollView.height
                if (height > 0) {
                    scrollHeight = height
                    val scrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val container = requireView().findViewById<FrameLayout>(R.id.fragment_container)
                    container.layoutParams.height = height
                    requireView().findViewById<FrameLayout>(R.id.fragment_container).requestLayout()
                }
            }

        })
        // The top shadow shows whenever the content is scrolled at all. The edit button appears
        // once scrollY exceeds container.top - scrollHeight + topOffset. For example, with top
        // 1200, scrollHeight 1600 and topOffset 900, the threshold is 500, so scrollY 501 shows
        // the button and 500 hides it. The scrollY > 0 check keeps the button hidden at the very
        // top even when the threshold is negative.
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                requireView().findViewById<ImageView>(R.id.top_shadow).show()
            } else {
                requireView().findViewById<ImageView>(R.id.top_shadow).hide()
            }

            if (scrollY > 0 && scrollY > requireView().findViewById<FrameLayout>(R.id.fragment_container).top - scrollHeight + topOffset) {
                requireView().findViewById<ImageView>(R.id.iv_square_topic_edit).show()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_square_topic_edit).hide()
            }
        })
    }

    /**
     * Tapping the error view switches to loading and marks the reload as a refresh, so an
     * unchanged hot topic's child list is reloaded too.
     */
    private fun initProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                needRefresh = true
                (presenter as SquareTopicV2Presenter).loadTopics()
            }
        })
    }

    /**
     * Pull to refresh runs the same presenter load as the retry path, with needRefresh set first.
     */
    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setRefreshHeader(SmartRefreshHeader(context!!))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.a(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                needRefresh = true
                (presenter as SquareTopicV2Presenter).loadTopics()
            }
        })
    }

    /**
     * The adapter, LoopViewPager and CirclePageIndicator are bound together here. Banner clicks
     * are tracked with a 1-based sequence, so adapter position 0 is reported as 1.
     */
    private fun initBanner() {
        val bannerLoopView = requireView().findViewById<LoopViewPager>(R.id.vp_banner)
        val pageKey = BannerAdapter.defaultPageKey()

        bannerAdapter = BannerAdapter(bannerLoopView, pageKey)

        requireView().findViewById<LoopViewPager>(R.id.vp_banner).setAdapter(bannerAdapter)
        requireView().findViewById<CirclePageIndicator>(R.id.circle_indicator).setViewPager(requireView().findViewById<LoopViewPager>(R.id.vp_banner))

        bannerAdapter?.setOnItemClick { banner, position ->
            HashMap<String, Any?>().apply {
                put("bannerposition", "topbanner")
                put("bannersequence", position + 1)
                put("bannerid", banner.id)
                trackEvent("banner点击", this)
            }
        }
    }

    /**
     * Horizontal list of topics. A click opens the topic and tracks its id and title along with
     * the entrance label.
     */
    private fun initTopicList() {
        topicAdapter = TopicListAdapter()
        topicAdapter!!.setOnTopicClick {
            openTopic(it)
            trackEvent("点击话题", hashMapOf(
                    "topicid" to it.id,
                    "topictitle" to it.title,
                    "topicentrance" to "横向列表"))
        }

        requireView().findViewById<RecyclerView>(R.id.normal_topic_recycler_view).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.normal_topic_recycler_view).adapter = topicAdapter
    }

    /**
     * A null topic does nothing. A topic that is not a super topic opens
     * SquareTopicDetailActivity, which needs an id, and the method returns silently if either the
     * activity or the id is null. A super topic goes through TopicNavigator instead.
     */
    private fun openTopic(topic: NewTopic?) {
        topic?.let {
            if (!it.isSuperTopic()) {
                val id = SquareTopicDetailActivity.newIntent(activity ?: return, it.id
                        ?: return, it.title.orEmpty())
                startActivity(id)
            } else {
                startActivity(TopicNavigator.createIntent(activity ?: return, it))
            }
        }
    }

    /**
     * Every event is sent under this fragment's pageName.
     */
    private fun trackEvent(event: String, properties: HashMap<String, Any?>) {
        AnalyticsTracker.track(pageName, event, properties)
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    /**
     * Clears needRefresh. If the presenter calls showContent before showHotTopic during a refresh,
     * showSquareFragment will not reload an unchanged child list.
     */
    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).l()
        needRefresh = false
    }

    /**
     * Makes the banner block visible before passing data on, so a later non-empty result undoes an
     * earlier hideBanners.
     */
    override fun showBanners(data: List<NLiveBanner>) {
        requireView().findViewById<ConstraintLayout>(R.id.banner_container).setVisible(true)
        bannerAdapter?.setData(data)
    }

    override fun hideBanners() {
        requireView().findViewById<ConstraintLayout>(R.id.banner_container).setVisible(false)
    }

    override fun showTopics(data: List<NewTopic>) {
        requireView().findViewById<ConstraintLayout>(R.id.topic_normal_container).setVisible(true)
        topicAdapter?.setData(data)
    }

    override fun hideTopics() {
        requireView().findViewById<ConstraintLayout>(R.id.topic_normal_container).setVisible(false)
    }

    /**
     * Quote updates from the presenter are forwarded to the topic list adapter.
     */
    override fun updateStock(stock: Stock) {
        topicAdapter?.setStock(stock)
    }

    /**
     * Hides both the hot topic header and the child post container, because the container only
     * holds that topic's posts.
     */
    override fun hideHotTopic() {
        requireView().findViewById<ConstraintLayout>(R.id.topic_hot_container).setVisible(false)
        requireView().findViewById<FrameLayout>(R.id.fragment_container).setVisible(false)
    }

    /**
     * The current state is read from maxLines: exactly 3 means collapsed, so the tap expands to
     * unlimited lines, and any other value collapses back to 3. The icon glyph is swapped with
     * each toggle. This runs on every showHotTopic call and replaces the previous listener.
     */
    private fun initHotTopicExpand() {
        requireView().findViewById<IconFontView>(R.id.icf_expand).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.tv_hot_topic_desc).getMaxLines() == 3) {
                requireView().findViewById<TextView>(R.id.tv_hot_topic_desc).setMaxLines(Integer.MAX_VALUE)
                requireView().findViewById<IconFontView>(R.id.icf_expand).setText(Html.fromHtml("&#xe6e0;"))
            } else {
                requireView().findViewById<TextView>(R.id.tv_hot_topic_desc).setMaxLines(3)
                requireView().findViewById<IconFontView>(R.id.icf_expand).setText(Html.fromHtml("&#xe6db;"))
            }
        }
    }

    /**
     * The expand icon shows only when the text fills at least 3 lines and its last line is
     * ellipsized. For example, 3 lines with an ellipsis count of 12 on line index 2 shows the
     * icon, while 3 lines with nothing cut hides it.
     */
    private fun updateExpandButton() {
        val lineCount = requireView().findViewById<TextView>(R.id.tv_hot_topic_desc).getLineCount()
        if (lineCount >= 3 && requireView().findViewById<TextView>(R.id.tv_hot_topic_desc).getLayout().getEllipsisCount(lineCount - 1) != 0) {
            requireView().findViewById<IconFontView>(R.id.icf_expand).show()
        } else {
            requireView().findViewById<IconFontView>(R.id.icf_expand).hide()
        }
    }

    /**
     * Shows both the hot topic header and the child container, then binds title, description,
     * image, counts and vote. It finishes by updating the child list and only then storing the
     * topic in hotTopic.
     */
    override fun showHotTopic(data: NewTopic) {
        requireView().findViewById<ConstraintLayout>(R.id.topic_hot_container).setVisible(true)
        requireView().findViewById<FrameLayout>(R.id.fragment_container).setVisible(true)

        requireView().findViewById<TextView>(R.id.tv_hot_topic_name).setText(data.title)
        requireView().findViewById<TextView>(R.id.tv_hot_topic_desc).setText(data.description)
        // A null or blank image URL hides the image view. Otherwise the image loads with 3dp
        // rounded corners and the same placeholder drawable is used for loading and for errors.
        if (data.describeImage.isNullOrBlank()) {
            requireView().findViewById<ImageView>(R.id.iv_hot_topic_image).setVisible(false)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_hot_topic_image).setVisible(true)
            ImageLoader.with(requireView().findViewById<ImageView>(R.id.iv_hot_topic_image).context)
                    .load(data.describeImage)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .error(R.drawable.global_place_video_horizontal)
                    .transform(RoundedCornersTransformation(DensityUtil2.dp(requireView().findViewById<ImageView>(R.id.iv_hot_topic_image).context, 3f), 0))
                    .into(requireView().findViewById<ImageView>(R.id.iv_hot_topic_image))
        }
        // Runs right after the description text is set, so it measures the new text.
        updateExpandButton()
        initHotTopicExpand()

        // A null comment or vote count is shown as an empty string inside the formatted resource
        // text.
        requireView().findViewById<TextView>(R.id.tv_hot_topic_num_discuss).text =
                context?.resources?.getString(R.string.dicuss_num, data.commentCount?.let { NumberFormatter.format(it) }
                        ?: "")
        requireView().findViewById<TextView>(R.id.tv_hot_topic_num_vote).text =
                context?.resources?.getString(R.string.vote_num, data.voteCount?.let { NumberFormatter.format(it) }
                        ?: "")

        // Voting is shown only for a topic that is not a super topic and whose hasVote is exactly
        // true. A null hasVote counts as no vote.
        if (!data.isSuperTopic() && data.hasVote == true) {
            requireView().findViewById<VoteViewWrapper>(R.id.vote_view).show()
            requireView().findViewById<IconFontView>(R.id.icf_hot_topic_dot).show()
            requireView().findViewById<TextView>(R.id.tv_hot_topic_num_vote).show()
            requireView().findViewById<VoteViewWrapper>(R.id.vote_view).setTopic(data)
            // On a vote, the toast shows the chosen side's display count, with null treated as 0.
            // calculateVote then changes the local topic, and that must happen before the count
            // text and vote view are redrawn so they show the new totals. After that the vote is
            // sent to the presenter and tracked.
            requireView().findViewById<VoteViewWrapper>(R.id.vote_view).setVoteLis { isGood, imgView ->
                val str = if (isGood) NumberFormatter.formatLong(data.voteInfo?.support?.disPlayCount
                        ?: 0L) else NumberFormatter.formatLong(data.voteInfo?.oppose?.disPlayCount
                        ?: 0L)

                AppToast.showToast(requireView().findViewById<VoteViewWrapper>(R.id.vote_view).context.getString(R.string.vote_tip, str))
                data.calculateVote(isGood)
                requireView().findViewById<TextView>(R.id.tv_hot_topic_num_vote).text =
                        requireView().findViewById<VoteViewWrapper>(R.id.vote_view).context.resources.getString(R.string.vote_num, data.voteCount?.let { NumberFormatter.format(it) }
                                ?: "")
                requireView().findViewById<VoteViewWrapper>(R.id.vote_view).updateVote(data)

                (presenter as SquareTopicV2Presenter).voteTopic(data)
                SquareTrackUtils.trackVote(pageName, data, "热门话题")
            }
        } else {
            // Without a vote, the vote view, the separator dot and the vote count are all hidden.
            requireView().findViewById<VoteViewWrapper>(R.id.vote_view).hide(true)
            requireView().findViewById<IconFontView>(R.id.icf_hot_topic_dot).hide()
            requireView().findViewById<TextView>(R.id.tv_hot_topic_num_vote).hide()
        }

        //显示动态列表
        showSquareFragment(data)
        hotTopic = data
    }

    /**
     * Three cases follow. If the id differs from the last hot topic, a new child is shown. If it
     * is the same, the field is refilled from the tag lookup, and a new child is created only if
     * none is found. Otherwise the existing child reloads only while needRefresh is true. For
     * example, same id 7 with the field null after view recreation finds the tagged child and
     * reloads it during a refresh.
     */
    private fun showSquareFragment(topic: NewTopic) {
        if (hotTopic?.id != topic.id) {
            // topic.id!! throws for a hot topic without an id.
            squareFragment = SquareFragment.newInstance(topic.id!!, topic.title, "square_home")
            squareFragment?.let {
                FragmentUtils.showFragment(childFragmentManager, it, "SquareFragment", false)
            }
        } else {
            if (squareFragment == null) {
                val tag = childFragmentManager.findFragmentByTag("SquareFragment")
                squareFragment = tag as? SquareFragment
            }
            if (squareFragment == null) {
                squareFragment = SquareFragment.newInstance(topic.id!!, topic.title, "square_home")
                squareFragment?.let {
                    FragmentUtils.showFragment(childFragmentManager, it, "SquareFragment", false)
                }
            } else if (needRefresh) {
                squareFragment?.reload()
            }
        }
    }

    /**
     * One color from StockFormatter is applied to the price, the change and the percent text, so
     * all three share the stock's color.
     */
    override fun showStock(stock: Stock) {
        requireView().findViewById<TextView>(R.id.tv_stock_name).setText(stock.name)
        requireView().findViewById<TextView>(R.id.tv_stock_code).setText(stock.marketCode)

        //设置文字颜色
        val color = StockFormatter.getColor(VisionApplication.instance(), stock)

        requireView().findViewById<TextView>(R.id.tv_stock_price).text = StockFormatter.formatPrice(stock)
        requireView().findViewById<TextView>(R.id.tv_stock_updown).text = StockFormatter.formatChange(stock)
        requireView().findViewById<TextView>(R.id.tv_stock_percent).text = StockFormatter.formatPercent(stock)
        requireView().findViewById<TextView>(R.id.tv_stock_price).textColor = color
        requireView().findViewById<TextView>(R.id.tv_stock_updown).textColor = color
        requireView().findViewById<TextView>(R.id.tv_stock_percent).textColor = color
    }

    override fun hideSuggestTopic() {
        requireView().findViewById<ConstraintLayout>(R.id.suggest_topic_container).setVisible(false)
    }

    /**
     * The click listeners capture data, while tracking reads suggestTopic, which holds the same
     * topic after this assignment. tv_look_all is visible only when hasVote is true and
     * voteInfo.behavior is not null.
     */
    override fun showSuggestTopic(data: NewTopic) {
        requireView().findViewById<ConstraintLayout>(R.id.suggest_topic_container).setVisible(true)
        suggestTopic = data

        requireView().findViewById<TextView>(R.id.tv_suggest_topic_more).setOnDebounceClick {
            openTopic(data)
            SquareTrackUtils.trackSuggestClick(pageName, suggestTopic!!, "推荐固定入口")
        }
        requireView().findViewById<TextView>(R.id.tv_look_all).setOnDebounceClick {
            openTopic(data)
            SquareTrackUtils.trackSuggestClick(pageName, suggestTopic!!, "推荐动态入口")
        }
        requireView().findViewById<TextView>(R.id.tv_look_all).setVisible(if (data.hasVote == true) data.voteInfo?.behavior != null else false)

        // The stock row appears only when the topic's stock has a non-blank market code. The
        // displayed quote comes from the Quote singleton, looked up with the converted stock.
        if (data.stock != null && data.stock!!.getMarketCode()?.isNotBlank() == true) {
            requireView().findViewById<LinearLayout>(R.id.ll_stock_container).setVisible(true)
            val stock = Quote.getInstance().getStock(StockConverter.convert(data.stock!!))
            showStock(stock)
            requireView().findViewById<LinearLayout>(R.id.ll_stock_container).setOnDebounceClick {
                //jump
                NavigationSupport.launchStockDetail(activity ?: return@setOnDebounceClick, StockRoute.build(data.stock!!))
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_stock_container).setVisible(false)
            // The listener is cleared when the row is hidden, so an earlier topic's stock link
            // cannot fire.
            requireView().findViewById<LinearLayout>(R.id.ll_stock_container).setOnClickListener(null)
        }

        if (data.describeImage.isNullOrBlank()) {
            requireView().findViewById<ImageView>(R.id.iv_suggest_topic_image).hide()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_suggest_topic_image).show()
            ImageLoader.with(requireView().findViewById<ConstraintLayout>(R.id.suggest_topic_container).context)
                    .load(data.describeImage)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .error(R.drawable.global_place_video_horizontal)
                    .into(requireView().findViewById<ImageView>(R.id.iv_suggest_topic_image))
        }

        // Uses the same rule as the hot topic vote. After a vote, tv_look_all visibility is
        // recomputed from voteInfo.behavior once the presenter has been called.
        if (!data.isSuperTopic() && data.hasVote == true) {
            requireView().findViewById<VoteViewV2Wrapper>(R.id.vote_view_v2).show()
            requireView().findViewById<VoteViewV2Wrapper>(R.id.vote_view_v2).bindTopic(data)
            requireView().findViewById<VoteViewV2Wrapper>(R.id.vote_view_v2).setVoteLis { isGood ->
                (presenter as SquareTopicV2Presenter).voteTopic(data)
                requireView().findViewById<TextView>(R.id.tv_look_all).setVisible(data.voteInfo?.behavior != null)
                SquareTrackUtils.trackVote(pageName, suggestTopic, "推荐话题")
            }
        } else {
            requireView().findViewById<VoteViewV2Wrapper>(R.id.vote_view_v2).hide()
        }
    }

    /**
     * Adds nothing to the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
