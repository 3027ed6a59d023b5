/*
 * Shows one point (a top-level comment) with its reply threads and banners in a paged list, plus a
 * bottom bar with like and comment counts. From that screen the user can open the reply keyboard,
 * a reward dialog, a share sheet, an image preview and linked pages. The presenter loads the data
 * and calls back through the SquareDetailView methods. showCommentThread stores the point in
 * pointComment, and almost every click handler, the keyboard and the tracking code read that field
 * and do nothing until it is set. EventBus registration spans onViewCreated to onDestroyView, so
 * like and follow events can keep the bottom bar and the follow popup in step. Analytics timers
 * start in onAfterShow and stop in onBeforeHide.
 */
package com.brisazo.vision.vsnapp.square.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.lorneza.data.Stock
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.today.ContentHasToday
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ErrorHandlingObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentSourceType
import com.brisazo.vision.vsnapp.common.data.ContentType
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent
import com.brisazo.vision.vsnapp.ktx.toLocalComment
import com.brisazo.vision.vsnapp.ktx.toUser
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateGrey
import com.brisazo.vision.vsnapp.ktx.setNumText
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.pay.reward.RewardType
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment
import com.brisazo.vision.vsnapp.square.point.PointDetailAdapter
import com.brisazo.vision.vsnapp.square.presenter.PointDetailPresenter
import com.brisazo.vision.vsnapp.square.presenter.SquareDetailView
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.handleCommentClick
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.popwindow.AttentionPopups
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager

import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_point_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment for the point detail page, driven by PointDetailPresenter through SquareDetailView;
 * arguments are read in onPreCreate and copied to the presenter in onViewCreated, so loads always
 * see the id and type.
 */
class PointDetailFragment : VisionBaseFragment<PointDetailPresenter>(), SquareDetailView {
    companion object {
        /**
         * The keys written here must match those read in onPreCreate. The default type here is
         * "viewPoint", while onPreCreate falls back to "topic" only when the argument is absent. A
         * null sensorParams is stored as null and later becomes an empty map.
         */
        fun newInstance(id: String, type: String = "viewPoint", scrollToComment: Boolean = false, sensorParams: HashMap<String, String>? = null): PointDetailFragment {
            val args = Bundle()
            args.putString("point_id", id)
            args.putString("point_type", type)
            args.putBoolean("scroll_to_comment", scrollToComment)
            args.putSerializable("sensor_param", sensorParams)
            val fragment = PointDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * One-shot flag: showCommentThread clears it after the first scroll, so later reloads of the
     * thread do not jump the list again.
     */
    private var scrollToComment = false
    private var adapter: PointDetailAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Filled by showTags and handed to KeyBoardV2Fragment each time the reply keyboard opens.
     */
    private var pictureUrls: ArrayList<String>? = null
    private var pointId: String? = null
    /**
     * The point itself; it stays null until showCommentThread runs. Its id and tagId feed every
     * reply, and its like and comment counts drive the bottom bar.
     */
    private var pointComment: NewComment? = null
    /**
     * Non-null once the follow timer has been scheduled; startFollowTimer checks it and never
     * resets it, so the prompt is scheduled at most once per fragment instance.
     */
    private var followDisposable: Disposable? = null

    private var pointType: String = "topic"
    private var sensorParams = HashMap<String, String>()

    override fun getLayoutId() = R.layout.fragment_point_detail

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val args = arguments
        pointId = args?.getString("point_id")
        pointType = args?.getString("point_type") ?: "topic"
        scrollToComment = args?.getBoolean("scroll_to_comment") ?: false
        // Any non-HashMap value, or a missing argument, yields an empty map, so sensorParams is
        // never null when trackPointSensors merges it.
        sensorParams = args?.getSerializable("sensor_param") as? HashMap<String, String> ?: hashMapOf()
    }

    override fun createPresenter() = PointDetailPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here pairs with unregister in onDestroyView, so a recreated view can
        // register again without a double registration.
        EventBus.getDefault().register(this)
        presenter.pointType = pointType
        // The presenter needs both values before any load; a missing id becomes an empty string
        // here, and the blank-id check below closes the screen.
        presenter.pointId = pointId ?: ""
        title_bar.setLeftTextAction(View.OnClickListener {
            onBackClick()
        })
        // Sharing does nothing until the point has been loaded into pointComment.
        comment_share.setOnClickListener(View.OnClickListener {
            if (pointComment != null) {
                val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
                showPointBillShare(supportFragmentManager, createCommentShare(pointComment!!), comment = pointComment, pageName = pageName())
            }
        })

        // setupAdapter must run before setupRecyclerView, which attaches the adapter field and
        // dereferences it in its load-more callback.
        setupProgressListener()
        setupCommentLike()
        setupAdapter()
        setupRecyclerView()
        setupRefresh()
        // The progress state stays until showEmpty switches to content or a retry shows loading
        // again.
        progress_content.showProgress()
        // With no usable id, the screen shows a not-found toast and closes the host activity.
        if (pointId.isNullOrBlank()) {
            AppToast.showToast("观点不存在")
            activity?.finish()
        }
    }

    private fun setupAdapter() {
        val adapter = PointDetailAdapter()
        this.adapter = adapter
        // Maps each list callback to tracking, navigation, presenter calls or the keyboard;
        // several callbacks are left empty on purpose.
        adapter.commentListener = object : CommentActionListener {
            override fun onLiveBannerShow(comment: NewComment, banner: NLiveBanner) {
                super.onLiveBannerShow(comment, banner)
                trackBannerShow(comment, banner)
            }

            override fun onAvatarClick(comment: NewComment) {
                trackUserClick(comment)
                // Open anchor home page user comment avatar
                openAnchorHome(activity, comment.user?.userId)
            }
            // Tapping a comment item records an exposure event and asks the presenter to follow
            // that comment's user.
            override fun onCommentItemClick(comment: NewComment, position: Int) {
                trackCommentView(comment)
                presenter.followCommentUser(comment)
            }

            override fun onCommentExpandChanged(comment: NewComment, groupUrn: Boolean) {
                handleCommentClick(activity!!, comment, groupUrn)
                trackExpandEvent(comment, groupUrn)
            }

            // Opens the same share sheet as the top share button, but for the given comment.
            override fun onCommentCollapse(comment: NewComment) {
                val activity = activity as FragmentActivity
                showPointBillShare(activity.supportFragmentManager, createCommentShare(comment), comment = comment, pageName = pageName())
            }

            // The type is compared with the enum names. MAIN_CONTENT opens the keyboard for the
            // point itself, so the parentId becomes -1. Any other type replies to the passed
            // comment. Tracking fires only for the two known types.
            override fun onReplyListShow(comment: NewComment, type: String, list: List<NewComment>) {
                when (type) {
                    CommentSourceType.MAIN_CONTENT.name -> {
                        entryReplyKeyboard("主评论")
                    }
                    CommentSourceType.REPLAY_CONTENT.name -> {
                        entryReplyKeyboard("回复按钮")
                    }
                }
                if (type == CommentSourceType.MAIN_CONTENT.name) {
                    showKeyboardForPoint()
                } else {
                    showReplyKeyboard(comment)
                }
            }

            override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
                entryReplyKeyboard("回复按钮")
                showReplyKeyboard(comment)
            }

            override fun onLiveBannerClick(comment: NewComment, banner: NLiveBanner) {
                super.onLiveBannerClick(comment, banner)
                trackBannerClick(comment, banner)
            }

            override fun onStockClick(stock: VisionStock) {
                activity?.apply {
                    VisionNavigator.instance.navigateToVisionStock(this, stock)
                    trackStockClick(stock)
                }
            }

            // Only comments that carry a stock do anything; they are tracked and navigate to that
            // stock's page.
            override fun onCommentLikeClick(comment: NewComment) {
                val activity = activity ?: return
                val stock = comment.stock
                if (stock != null) {
                    trackTagClick(comment)
                    VisionNavigator.instance.navigateToVisionStock(activity, stock)
                }
            }

            override fun onTopicClick(userId: String) {
                startActivity(AnchorHomeActivity.buildIntent(activity!!, userId))
            }

            // Forwards to the presenter's like call; onCommentShareClick below forwards to the
            // unlike call.
            override fun onCommentTagClick(comment: NewComment, type: String) {
                presenter.likeComment(comment)
            }

            override fun onCommentShareClick(comment: NewComment, type: String) {
                presenter.unlikeComment(comment)
            }

            override fun anchorInfoClick(comment: NewComment, isAnchor: Boolean) {
                trackUserClick(comment)
                // Open anchor home page user inner view
                openAnchorHome(activity, comment.user?.userId)
            }

            // Opens the topic detail only when the comment has a topic; a null title is passed as
            // an empty string.
            override fun onCommentDetailOpen(comment: NewComment) {
                trackTagClick(comment)
                // open square detail page
                activity?.apply {
                    comment.topic?.let {
                        this@PointDetailFragment.startActivity(SquareTopicDetailActivity.createIntent(this, it.id, comment.topic?.title ?: ""))
                    }
                }
            }

            override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
            }

            override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
            }

            override fun onCommentDelete(comment: NewComment) {
            }

            // Login gate first. When logged in, the reward dialog opens, and its success callback
            // adds the current user to the reward list. It then inserts the returned comment
            // through showCommentDetail, which skips the reply toast for reward comments.
            override fun onCommentReport(comment: NewComment) {
                super.onCommentReport(comment)
                if (!UserHelper.isLogin()) {
                    BindPhoneLoginUtil.showLogin(activity)
                } else {
                    trackRewardTap(comment)
                    val activity = activity ?: return
                    RewardGiftDialog.show(activity, comment.user?.toUser(), RewardType.POINT, comment.id) {
                        //赠送礼物成功,添加到打赏人列表,并在评论中添加一条文本说明:
                        addRewardUser(comment)
                        showCommentDetail(it.toLocalComment())
                        SensorsCommentEvents.shareSuccessEvent("观点详情页", comment).track()
                    }
                }
            }

            override fun onRetry() {
            }

            // Opens a web page built from the STOCK_PEOPLE page domain, with the H5 title allowed
            // to replace the given title.
            override fun onRefresh() {
                activity?.apply {
                    startActivity(Intent(this, WebViewActivity::class.java).apply {
                        putExtra(WebViewActivity.webDataKey, WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.STOCK_PEOPLE)).title(this@PointDetailFragment.getString(R.string.splendid_stock_people)).canShowH5Title(true).build())
                    })
                }
            }

            // Opens the point-level reply keyboard, but only after the point has loaded.
            override fun onLoadMore() {
                if (pointComment != null) {
                    showKeyboardForPoint()
                }
            }

            override fun imageClick(imageUrls: List<String>, index: Int, comment: NewComment?, isOpen: Boolean) {
                showImagePreview(imageUrls, index, comment, isOpen)
            }
        }
    }

    /**
     * Adds the logged-in user to the reward users of the list item with the same id. An empty or
     * null list becomes a list holding just that user. Otherwise the user is appended only when no
     * entry has the same userId. Example: [A, B] with current user C gives [A, B, C]; a second
     * reward by C leaves it unchanged.
     */
    private fun addRewardUser(comment: NewComment) {
        val list = adapter?.data

        // The item is matched by id, not by identity.
        val data = list?.find {
            it.id == comment.id
        }

        data?.apply {
            if (rewardUsers.isNullOrEmpty()) {
                rewardUsers = mutableListOf(UserHelper.getUser())
            } else {
                if (rewardUsers?.find { it.userId == UserHelper.getUser().userId } == null) {
                    // 评论打赏列表没有我，添加进去
                    rewardUsers = rewardUsers.orEmpty() + UserHelper.getUser()
                }
            }
        }
    }

    /**
     * Only the url list and the start position reach the dialog; comment and isOpen are accepted
     * so the adapter callback can pass straight through.
     */
    fun showImagePreview(urls: List<String>, position: Int, comment: NewComment?, isOpen: Boolean) {
        val activity = requireActivity()
        MultiPictureDialog(activity).showImageUrls(urls, position)
    }

    private fun setupRecyclerView() {
        var llm = LinearLayoutManager(requireActivity())
        llm?.let {
            layoutManager = it
            recycler_view.setLayoutManager(it)
        }

        recycler_view.setAdapter(adapter)
        // Paging uses the last root comment id as a cursor, or an empty string when there is none.
        // The presenter answers through showRelatedComments.
        recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMoreComments(adapter!!.getLastRootCommentId() ?: "")
            }

        })
        (recycler_view.adapter as? LoadMoreCombinationAdapter<*>)?.apply {
            loadMoreEnabled = true
        }
    }

    /**
     * Pull-to-refresh is switched off, but the listener is still installed so that enabling
     * refresh would reload the detail.
     */
    private fun setupRefresh() {
        smart_refresh_layout?.let {
            it.setEnableRefresh(false)
            it.setOnRefreshListener {
                presenter.loadPointDetail()
            }
        }
    }

    private fun setupProgressListener() {
        // A tap on the progress view (such as its error state) shows loading and reloads the
        // detail.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                onPageHidden()
                presenter.loadPointDetail()
            }
        })
    }

    private fun setupCommentLike() {
        // The debounced hint opens the point-level keyboard once the point is loaded, and records
        // the tap as coming from the bottom comment box.
        tv_hint_send.setDebouncedClick {
            pointComment?.let {
                trackReplyClick("底部评论框", it)
                showKeyboardForPoint()
            }
        }

        // Nothing happens before the point loads. The bounce animation runs first, and its end
        // listener applies the toggle.
        comment_like.setOnClickListener {
            if (pointComment != null) {
                val animator = createScaleBounceSet(comment_like)
                val animatorListener = AnimatorCallbackListener()
                // The like state is toggled once the bounce animation ends
                animatorListener.setEndListener {
                    val toBeLiked = pointComment!!
                    // Toggling adjusts the count and never lets it go below zero. Example: unliked
                    // with count 5 becomes liked with 6. Liked with count 0 becomes unliked with
                    // 0.
                    toBeLiked.isLiked = !toBeLiked.isLiked
                    toBeLiked.likeCount = if (toBeLiked.isLiked) {
                        toBeLiked.likeCount + 1
                    } else {
                        if (toBeLiked.likeCount - 1 < 0) {
                            0
                        } else toBeLiked.likeCount - 1
                    }
                    // The presenter gets the already-toggled comment in both directions.
                    presenter.unlikeComment(toBeLiked)
                    trackLikeEvent(toBeLiked)
                    // The posted event also reaches onLikeCommentEvent in this fragment, which
                    // redraws the bottom bar from pointComment; no direct refresh is made here.
                    EventBus.getDefault().post(LikeCommentEvent(toBeLiked.id, toBeLiked.isLiked, toBeLiked.likeCount))
                }
                animator.addListener(animatorListener)
                animator.start()
            }
        }
    }

    override fun showBanners(banners: List<NLiveBanner>?) {
        // Item 0 is the point header placed by showCommentThread. The banners are attached to it,
        // and the header is replaced so the adapter redraws it.
        val point = adapter?.data?.get(0)
        point?.let {
            adapter?.apply {
                it.pointBanners =  banners
                replaceHeader(it)
            }
        }
    }

    /**
     * Does nothing until the point is loaded, and sends users who are not logged in to the login
     * flow instead. A target id of -1 (the placeholder from showKeyboardForPoint) keeps parentId
     * at -1; any other id becomes the parent. The target's tagId wins over the point's when it is
     * not blank. Example: target 42 with a blank tag, point tag "7", gives parent 42 and tag "7".
     */
    private fun showReplyKeyboard(targetComment: NewComment) {
        pointComment?.also {
            if (!BindPhoneLoginUtil.isLoggedIn()) {
                BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
                BindPhoneLoginUtil.showLogin(this)
                return
            }

            var parentId = -1L
            if (targetComment.id != -1) {
                parentId = targetComment.id.toLong()
            }
            val pointId: Long = it.id.toLong()
            var tagId = it.tagId
            if (!targetComment.tagId.isNullOrBlank()){
                tagId = targetComment.tagId
            }
            KeyBoardV2Fragment.show(childFragmentManager, targetComment, object : DialogListener {
                override fun onSubmit(content: String, localPath: String, isUrl: Boolean, paramMap: HashMap<String, String>?) {
                    // Shows the loading state before publishing; the presenter reports success
                    // through showCommentDetail and failure through showTitle.
                    onPageHidden()
                    presenter.publishPoint(tagId, pointId, parentId, content, localPath, paramMap ?: hashMapOf())
                }
            }, pictureUrls, false, "观点详情页", true)
        }
    }

    override fun showToast(msg: String?) {
        // A null message falls back to the generic request-error string.
        AppToast.showToast(msg ?: VisionApplication.from().getString(R.string.request_error))
    }

    /**
     * Shows the not-found toast and leaves the page through onBackClick.
     */
    override fun showLoading() {
        AppToast.showToast("观点不存在")
        onBackClick()
    }

    override fun showEmpty() {
        // Reveals the list and ends any running refresh.
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }

    override fun showTitle(string: String?) {
        AppToast.showToast(string ?: "回复失败")
    }

    fun showErrorView() {
        progress_content.showError()
    }

    /**
     * Ignores null data and any result that arrives before the point loads. Reward comments get no
     * toast, and the toast text depends on safe mode. In safe mode nothing is inserted and the
     * count stays as it was. Otherwise the comment is inserted with status "local", the point's
     * comment count rises by one, and the bottom bar is redrawn.
     */
    override fun showCommentDetail(data: NewComment?) {
        data ?: return
        // 更新列表
        if (pointComment != null) {
            if (!data.isRewardComment()) {
                if (!OnlineConfigFlags.isExamineSafeModel()) {
                    AppToast.showToast("回复成功")
                } else {
                    AppToast.showToastRes(R.string.send_success_for_safe_mode)
                }
            }
            if (!OnlineConfigFlags.isExamineSafeModel()) {
                data.status = "local"
                adapter?.insertComment(data)
                pointComment!!.commentCount = pointComment!!.commentCount + 1
                refreshCommentStats(pointComment!!)
            }
        }
    }

    override fun onPageHidden() {
        // Used as the busy state before a reload or a publish.
        progress_content.showLoading()
    }

    override fun showStock(stock: Stock?) {
    }

    /**
     * Stores the point and builds the list: the point at 0, threads from index 1, then banners.
     * Example: banners [b1, b2] and threads [t1, t2, t3] give [point, t1, t2, t3, b1, b2]. A null
     * comment closes the screen instead. loadHasToday runs in both cases and does nothing when the
     * point is null.
     */
    override fun showCommentThread(comment: NewComment?, threads: List<NewComment>?, banners: List<NewComment>?) {
        pointComment = comment
        if (comment == null) {
            AppToast.showToast("观点不存在")
            activity?.finish()
        } else {
            startFollowTimer()
            refreshCommentStats(comment)

            val list = (banners?.toMutableList() ?: mutableListOf())
            list.add(0, comment)
            if (!threads.isNullOrEmpty()) {
                list.addAll(1, threads)
                adapter?.updateTotalCount(threads)
            } else {
                adapter?.updateTotalCount(listOf())
            }
            adapter?.replaceData(list)
            // The size includes the point and the banners. With fewer than 11 items the list calls
            // reloadData, the branch showRelatedComments treats as no more pages; otherwise it
            // calls stopLoading. Example: point plus 10 threads is 11 items, so stopLoading runs.
            if (list.size < 11) {
                recycler_view.reloadData()
            } else {
                recycler_view.stopLoading()
            }
            if (scrollToComment) {
                scrollToComment = false
                // Position 1 is the first thread right below the point header, aligned to the top.
                layoutManager?.scrollToPositionWithOffset(1, 0)
            }
        }

        loadHasToday()
    }

    /**
     * Redraws the bottom bar. Each count's hint view is hidden at zero, and the comment number
     * becomes an empty string at zero. The like number's colour follows the liked flag.
     */
    private fun refreshCommentStats(comment: NewComment) {
        setNumText(tv_like_num, comment.likeCount, "")
        if (comment.likeCount == 0) {
            tv_like_num_hint.setGone()
        } else {
            tv_like_num_hint.setVisible()
        }
        setLikeIconStateGrey(comment.isLiked, comment_like)
        if (comment.isLiked) {
            tv_like_num.setTextColor(ContextCompat.getColor(VisionApplication.from(), R.color.comment_liked_text))
        } else {
            tv_like_num.setTextColor(ContextCompat.getColor(VisionApplication.from(), R.color.color_5C5C5C))
        }

        if (comment.commentCount == 0) {
            comment_num.text = ""
            comment_num_hint.setGone()
        } else {
            comment_num_hint.setVisible()
            comment_num.text = comment.commentCount.formatTenThousands()
        }
    }

    /**
     * Appends one page of replies, and treats a null page as empty.
     */
    override fun showRelatedComments(relatedComments: List<NewComment>?) {
        // 更新相关评论
        adapter?.apply {
            appendData(relatedComments ?: listOf())
        }
        var size = relatedComments?.size ?: 0
        // Fewer than 10 items, null included, marks the end of the list; a full page of 10 or more
        // keeps paging possible.
        if (size < 10) {
            // 加载更多没更多了
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    override fun showTags(data: ArrayList<String>) {
        // These urls are passed to the reply keyboard in showReplyKeyboard.
        pictureUrls = data
    }

    override fun showReplyTarget(targetComment: NewComment?) {
    }

    fun showEmptyView() {
        progress_content.showEmpty()
    }

    override fun showRetry() {
        // Restarts the list's loading state.
        recycler_view.startLoading()
    }


    /**
     * A blank comment with id -1 stands for the point itself, which showReplyKeyboard turns into
     * parentId -1.
     */
    private fun showKeyboardForPoint() {
        // 在这里发送按钮，目的是写内层评论
        val comment = NewComment()
        comment.id = -1
        showReplyKeyboard(comment)
    }

    // Shows the follow prompt if the author is still not followed after 10 seconds
    private fun startFollowTimer() {
        // Runs only when the author is known and not yet followed, and when no timer exists yet.
        if (pointComment != null && pointComment!!.user != null && followDisposable == null
                && !pointComment!!.user!!.isFollowed) {
            followDisposable = Observable
                    .timer(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The follow state is checked again when the timer fires, since the user
                        // may follow the author during the 10 seconds. The popup is kept so
                        // onFollowAuthorEvent can dismiss it.
                        if (!pointComment!!.user!!.isFollowed) {
                            val activity = requireActivity()
                            followPopup = AttentionPopups.showAttentionPopup(activity, pointComment!!.user!!, pageName(),
                                    hashMapOf<String, Any>("commentid" to (pointId ?: ""),
                                            "authorUserId" to (pointComment!!.user!!.userId ?: ""),
                                            "authorname" to (pointComment!!.user!!.nickname ?: "")))
                        }
                    }
        }
    }

    /**
     * Set only by the follow timer; dismissed when a matching FollowAuthorEvent arrives.
     */
    private var followPopup: PopupWindow? = null
    /**
     * The toast text depends on the liked flag. The posted event uses an empty id when the author
     * is unknown, and it also reaches onFollowAuthorEvent in this fragment.
     */
    override fun updateCommentLike(comment: NewComment, liked: Boolean) {
        val userId = comment.user?.userId
        AppToast.showToast(if (liked) "关注成功" else "取消关注")

        EventBus.getDefault().post(FollowAuthorEvent(liked, userId ?: ""))
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Stops the watch-event interval started in onAfterShow, so it only runs while the page is
        // shown.
        timerDisposable?.dispose()
    }

    private var timerDisposable: Disposable? = null
    private var hasTodayDisposable: Disposable? = null
    /**
     * Each show re-tracks the page view (once the point is loaded) and starts a new 5-second
     * interval that records a watch event for this point id. The disposable is replaced on each
     * show and paired with the dispose in onBeforeHide.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)

        loadHasToday()

        Flowable.interval(5, 5, TimeUnit.SECONDS).subscribeWith(object: ErrorHandlingObserver<Long>() {
            override fun onData(t: Long?) {
                SensorsCommentEvents.viewpointWatchEvent("观点详情页", pointId ?: "").track()
            }
        }).apply {
            timerDisposable = this
        }
    }

    // Loads whether the point is shown today, then tracks the page view
    private fun loadHasToday() {
        // A cached hasToday value means the page view is tracked at once. Otherwise the value is
        // fetched, cached and then tracked. A failed fetch still tracks, with no today data. A
        // null result leaves the cache empty, so the next call fetches again.
        pointComment?.also {
            if (it.hasToday != null) {
                trackPointSensors(it)
            } else {
                ApiManager.columnApi.hasToday(it.id.toLong(), ContentType.POINT.value).subscribeWith(object : ResultSingleObserver<ContentHasToday>() {
                    override fun onData(value: Optional<ContentHasToday>) {
                        it.hasToday = value.orNull()
                        trackPointSensors(it)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        trackPointSensors(it)
                    }
                }).apply { hasTodayDisposable = this }
            }
        }
    }

    // 观点详情
    private fun trackCommentView(comment: NewComment) {
        SensorsCommentEvents.exposeCommentEvent(pageName(), comment).track()
    }

    // 头像点击
    private fun trackUserClick(comment: NewComment) {
        SensorsCommentEvents.picClickEvent(pageName(), comment).track()
    }

    // 按钮点击
    private fun trackReplyClick(typeName: String, comment: NewComment) {
        SensorsCommentEvents.replyEvent(pageName(), comment, typeName).track()
    }


    private fun trackRewardTap(comment: NewComment) {
        SensorsCommentEvents.rewardClickEvent(pageName(), comment).track()
    }

    private fun trackTagClick(comment: NewComment) {
        SensorsCommentEvents.topicTagEvent(pageName(), comment).track()
    }

    private fun trackExpandEvent(comment: NewComment, groupUrn: Boolean) {
        SensorsCommentEvents.subscribeOrCardEvent(pageName(), comment, groupUrn).track()
    }


    private fun trackStockClick(stock: VisionStock) {
        SensorsCommentEvents.stockClickEvent(pageName(), stock).track()
    }

    private fun trackLikeEvent(comment: NewComment) {
        SensorsCommentEvents.likeEvent(pageName(), comment).track()
    }

    private fun trackBannerShow(comment: NewComment, banner: NLiveBanner) {
        SensorsCommentEvents.autoCommentBannerEvent(pageName(), "广告显示在屏幕上", comment, banner).track()
    }

    private fun trackBannerClick(comment: NewComment, banner: NLiveBanner) {
        SensorsCommentEvents.nativeCommentBannerEvent(pageName(), "banner点击", comment, banner).track()
    }

    private fun entryReplyKeyboard(from: String) {
        trackReplyClick(from, pointComment!!)
    }

    private fun trackPointSensors(comment: NewComment) {
        // The title is the trimmed text cut to at most 20 characters. Example: an 8-character text
        // stays whole, and a 30-character text keeps its first 20. With no content the title is an
        // empty string.
        val realTitle = comment.content?.text?.trim()?.substring(0, 20.coerceAtMost(comment.content?.text?.trim()?.length ?: 0)) ?: ""
        val today = comment.hasToday
        val args = hashMapOf<String?, Any?>("commentid" to pointId,
                "commenttitle" to realTitle,
                "authorUserId" to (comment.user?.userId),
                "authorname" to (comment.user?.nickname ?: ""),
                "isshowtoday" to (today?.todaySign),
                "showdate" to (today?.formattedTime))
        // sensorParams are added last, so a key they share with the built map replaces the built
        // value.
        args.putAll(sensorParams)

        // Every tracked event on this screen, and each share call, uses the same page name from
        // pageName().
        TrackHelper.trackAppPageView(pageName(), args)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the follow timer and the hasToday request so their callbacks do not touch a
        // destroyed view; unregistering matches the register in onViewCreated.
        followDisposable?.dispose()
        EventBus.getDefault().unregister(this)
        hasTodayDisposable?.dispose()
        hasTodayDisposable = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorEvent(event: FollowAuthorEvent) {
        // Matches against the point's userId field and dismisses the follow popup if one was
        // shown.
        if (pointComment != null && event.userId == pointComment!!.userId) {
            if (followPopup != null) {
                followPopup!!.dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeCommentEvent(event: LikeCommentEvent) {
        // Redraws from pointComment rather than from the event's values, so it shows whatever the
        // point already holds, such as the toggle made in the like click.
        if (pointComment != null && pointComment!!.id == event.id) {
            refreshCommentStats(pointComment!!)
        }
    }

    /**
     * Shared page name for tracking and sharing, also used in the share and keyboard calls above.
     */
    private fun pageName() = "观点详情页"

}
