/*
 * Shows one circle's posts as a paged, pull-to-refresh list and routes taps on a post to links,
 * videos, PDFs, reward dialogs or the post's detail page. onViewCreated reads the circle id, type
 * and tag, registers with EventBus and builds the adapters in initView. Visibility callbacks and
 * retries call requestDynamics for a first page, and the load-more footer asks the presenter for
 * later pages. The presenter answers through the CircleDynamicListView methods: appendDynamicList
 * replaces the list and stores circleInfo, and showDynamicList appends a page. The user status in
 * circleInfo, checked by isJoined, gates most row actions, and bus events refresh rows or trigger
 * a reload when membership changes.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicList
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleUserStatus
import com.brisazo.data.circle.PayType
import com.brisazo.data.circle.isSameStatus
import com.brisazo.data.user.IReportData
import com.brisazo.data.video.ShortVideo
import com.brisazo.elderwand.quote.support.webview.WebViewIntents
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.circle.adapter.CircleDynamicListAdapter
import com.brisazo.vision.vsnapp.circle.adapter.CircleDynamicListener
import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicListPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicListView
import com.brisazo.vision.vsnapp.circle.welfare.WelfareFragment
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicEvent
import com.brisazo.vision.vsnapp.eventbus.UserCircleStatusChangedEvent
import com.brisazo.vision.vsnapp.eventbus.UserIdEvent
import com.brisazo.vision.vsnapp.ktx.toUser
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.reward2.DynamicEntry
import com.brisazo.vision.vsnapp.pay.reward.RewardDialogFragment
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.pay.reward.RewardType
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.pdf.PDFActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener

import kotlinx.android.synthetic.main.fragment_circle_dynamic_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so a subclass can override refreshEnabled; it is its own ReportCallback so the option
 * dialog opened from openDynamicMenu reports back to onReportSubmit.
 */
open class CircleDynamicListFragment : VisionBaseFragment<CircleDynamicListPresenter>(), CircleDynamicListView, ReportCallback {

    companion object {
        fun create(circleId: String, type: String, topRoomUserId: String?): CircleDynamicListFragment {
            val bundle = Bundle()
            // These bundle keys must match the ones read in onViewCreated and written in
            // onSaveInstanceState, or a restored fragment falls back to its defaults.
            bundle.putString("CIRCLE_ID", circleId)
            bundle.putString("TYPE", type)
            bundle.putString("topRoomUserId", topRoomUserId)
            return CircleDynamicListFragment().apply {
                arguments = bundle
            }
        }

        /** A post's link, from its row or its own page. */
        fun openLink(ctx: Context, data: CircleDynamic) {
            // An error message wins: when one is set, only the toast shows and the url is ignored.
            if (!data.urlErrorMsg.isNullOrEmpty()) {
                AppToast.showToast(data.urlErrorMsg ?: "")
            } else {
                val url = data.url
                // A null or blank url opens nothing.
                if (!url.isNullOrBlank()) {
                    // Any non-http url, whatever its scheme, is handed to BrisazoUrlRouter.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        ctx.startActivity(WebViewIntents.urlIntent(ctx, url))

                    } else {
                        openAppLink(ctx, url)
                    }

                }
            }
        }

        /** An app link (brisazo://) opens the page it names. */
        private fun openAppLink(ctx: Context, url: String) {
            // A null jump message means nothing is launched.
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(url)
            if (jumpMessage != null) {
                // An unknown page type first queries for an app update, then still resolves and
                // launches the intents.
                if (jumpMessage.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent().apply {
                    putExtra("JumpMessage", jumpMessage)
                }

                // resolveIntents returns an array, and the spread operator passes each of its
                // intents to launchIntents.
                LaunchDispatcher.launchIntents(ctx, *VisionNavigator.instance.resolveIntents(ctx, intent))
            }
        }

        /** A post's video full screen, from its row or its own page. */
        fun openVideoFullScreen(ctx: Context, video: ShortVideo, circleId: String, dynamicId: String) {
            // A video without an id is played with id 0.
            val play = SeamLessPlay(true, 0, 0, videoId = video.id ?: 0L)
            val params = FullScreenVideoFactory.createCircleParams(video, video.author?.userId, circleId, dynamicId)

            // The video is put in the feed cache (position 1) before the full-screen screen is launched.
            VideoFeedLoader.storeCache(listOf(video), 1)

            play.isMixedMode = true
            ctx.startActivity(ImmersiveVideoActivity.createIntent(ctx, params, play))
        }
    }

    /**
     * Set on the first onBeforeShow; until then, membership change events do not trigger a reload.
     */
    private var hasBecomeVisible = false
    /**
     * Assigned only in appendDynamicList; while it is null, isJoined is false, the footer shows
     * the not-joined text and the join prompt stays hidden.
     */
    private var circleInfo: CircleInfo? = null
    private var circleId: String = ""
    /**
     * Defaults to "all" when neither saved state nor arguments give a type; getSourceName maps it
     * to a tracking label.
     */
    private var type: String = "all"
    private var topRoomUserId: String? = null
    /**
     * Created with the fragment rather than with the view, so its data lives as long as the
     * fragment instance; initView sets its listener again on each view creation.
     */
    private var dynamicAdapter: CircleDynamicListAdapter = CircleDynamicListAdapter()

    /**
     * Wraps dynamicAdapter to add a load-more footer; it stays null until initView, so every use
     * goes through ?.
     */
    private var loadMoreAdapter: LoadMoreCombinationAdapter<CircleDynamic>? = null

    /**
     * Called once from initView, when circleInfo is still null and the not-joined text is used,
     * and again after circle info arrives in appendDynamicList.
     */
    private fun updateLoadMoreFooter() {
        if (!isJoined()) {
            loadMoreAdapter?.setEmptyText(getString(R.string.no_more_data_circle))
        } else {
            loadMoreAdapter?.setEmptyText(getString(R.string.no_more_data))
        }
    }

    /**
     * Each post gets the host user id before it is shown. A page of fewer than 10 posts ends
     * paging: 7 posts (or none) show the no-more footer, while 10 mark the load as complete so
     * scrolling can ask for another page.
     */
    private fun appendDynamics(dynamics: List<CircleDynamic>) {
        dynamics.forEach { dynamic -> dynamic.hostUserId = getHostUserId() }
        dynamicAdapter.appendData(dynamics)
        if (dynamics.size < 10) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    /**
     * A new map on each call, so the tracking methods can add their own id key without affecting
     * one another.
     */
    private fun buildTrackParams(): HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        params["userId"] = UserHelper.getUser().userId
        params["groupid"] = circleId
        return params
    }

    private fun initView() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Retrying hides the loading state first, then asks again for the first page.
            override fun onProgressItemClick() {
                onPageHidden()
                requestDynamics()
            }
        })
        smart_refresh_layout.setEnableRefresh(refreshEnabled())
        // Load-more on the refresh layout is off because paging is handled by loadMoreAdapter's
        // footer and the scroll listener.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull to refresh also reloads the parent's circle detail when the parent is a
                // CircleDetailFragment.
                notifyParentFullScreenOff()
                requestDynamics()
            }

        })
        recycler_view.layoutManager = LinearLayoutManager(activity)
        dynamicAdapter.listener = (object : CircleDynamicListener {
            // The checks run in order: membership, activity, bound phone, circle limit, then a
            // non-blank creator id. Only when all pass is the reward gift dialog shown, with a
            // click tracked first.
            override fun onDynamicItemClick(data: CircleDynamic, position: Int) {
                if (isJoined()) {
                    val ctx = activity ?: return
                    if (!UserHelper.hasOriginalPhone()) {
                        BindPhoneLoginUtil.showLogin(ctx)
                        return
                    }
                    if (circleInfo?.limited == true) {
                        AppToast.showToastRes(R.string.limit_operation)
                        return
                    }
                    val creatorUserId = data.userId
                    if (creatorUserId.isNullOrBlank()) {
                        return
                    }
                    SensorsCommentEvents.nativeDynamicEvent(getPageTitle(), "点击打赏", data = data).track()
                    // A non-numeric post id becomes null through toIntOrNull; the lambda tracks a
                    // success event when the dialog invokes it.
                    RewardGiftDialog.show(ctx, data.toUser(), RewardType.DYNAMIC, data.id.toIntOrNull(), {
                        SensorsCommentEvents.shareSuccessEvent(getPageTitle(), dynamic = data).track()
                    })
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
            }

            override fun onUserClick(userId: String) {
                if (isJoined()) {
                    startActivity(AnchorHomeActivity.buildIntent(activity ?: return, userId))
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }

            }

            override fun onTopicClick(userId: String) {
                if (isJoined()) {
                    startActivity(AnchorHomeActivity.buildIntent(activity ?: return, userId))
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
            }

            override fun onTabSelect(position: Int) {
                // A position without a post ends the handling before any tracking.
                val dynamic = dynamicAdapter.getDynamicAt(position)
                if (dynamic == null) {
                    return
                }
                // The click is tracked before any gate, so it is recorded even for unapproved
                // posts or non-members.
                trackDynamicClick(dynamic.id)
                // Only a post whose status equals the literal shown is opened. Free or purchased
                // posts open directly, and all others go to the reward dialog after the phone and
                // creator checks.
                if (dynamic.status == "审核通过") {
                    if (isJoined()) {
                        if (dynamic.type == PayType.FREE || dynamic.isPurchased == true) {
                            if (dynamic.isLiveHall == true) {
                                val url = dynamic.url ?: return
                                val ctx = activity ?: return
                                if (url.startsWith("brisazo://")) {
                                    openAppLink(ctx, url)
                                } else if (url.startsWith("http://") || url.startsWith("https://")) {

                                    val intent = Intent(ctx, WebViewActivity::class.java)
                                    val data = WebViewData.Builder(url).canShowH5Title(true).build()
                                    intent.putExtra(WebViewActivity.webDataKey, data)

                                    ctx.startActivity(intent)
                                }

                            } else {
                                // A free or purchased post that is not a live hall opens its
                                // detail page.
                                AppRouter.openCircleDetail(activity ?: return, dynamic.id)

                            }

                        } else {
                            if (!UserHelper.hasOriginalPhone()) {
                                BindPhoneLoginUtil.showLogin(activity)
                                return
                            }
                            val creatorUserId = dynamic.userId
                            if (creatorUserId.isNullOrBlank()) {
                                return
                            }
                            RewardDialogFragment.create(dynamic).show(activity!!.supportFragmentManager, RewardDialogFragment::class.java.name)
                        }
                    } else {
                        AppToast.showToastRes(R.string.circle_notify_not_join)
                    }
                } else {
                    AppToast.showToast("该动态还未通过审核")
                }
            }

            override fun onStockClick(stock: VisionStock) {
                VisionNavigator.instance.navigateToQuoteDetail(activity ?: return, StockHelper.toParamMap(stock))
            }

            override fun onDynamicLike(data: CircleDynamic, position: Int) {
                if (isJoined()) {
                    // The presenter's answer comes back through showDynamicLike, which reloads the
                    // whole list.
                    presenter.toggleLike(data, position)
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
                // The like is tracked whether or not the user is a member.
                trackPraiseClick(data.id)
            }

            override fun onDynamicComment(data: CircleDynamic, position: Int) {
                if (isJoined()) {
                    // Opens the post's link through openLink, so an error message or a web or app
                    // url is handled as described there.
                    openLink(activity ?: return, data)
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
            }

            override fun onDynamicImagesClick(data: CircleDynamic, images: List<String>?, position: Int) {
                // Image taps are not gated by membership; a null or empty list does nothing.
                if (!images.isNullOrEmpty()) {
                    showPictureDialog(images, position)
                    trackPhotoClick(data.id)
                }
            }

            override fun onDynamicShare(data: CircleDynamic, position: Int) {
                // The PDF click is tracked before the membership check.
                trackPdfOpen(data)
                if (isJoined()) {
                    val ctx = activity ?: return
                    ctx.startActivity(PDFActivity.createIntent(ctx, data.pdfOssLink, data.linkTitle))
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
            }

            override fun onDynamicDelete(data: CircleDynamic) {
                if (isJoined()) {
                    // Opens the post's video full screen only when its content has a video; the
                    // return inside let leaves the whole handler if the activity is gone.
                    data.content?.video?.let { shortVideo ->
                        openVideoFullScreen(activity ?: return, shortVideo, circleId, data.id)
                    }
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
            }

            override fun onDynamicReport(data: CircleDynamic) {
                openDynamicMenu(data)
            }

            override fun onDynamicCollect(data: CircleDynamic, position: Int) {
                // Here the bound-phone check comes before the membership check, so a non-member
                // without a bound phone sees the login screen rather than the not-joined toast.
                if (!UserHelper.hasOriginalPhone()) {
                    BindPhoneLoginUtil.showLogin(activity ?: return)
                    return
                }
                if (isJoined()) {
                    if (circleInfo?.limited == true) {
                        AppToast.showToastRes(R.string.limit_operation)
                        return
                    }
                    val creatorUserId = data.userId
                    if (creatorUserId.isNullOrBlank()) {
                        return
                    }
                    RewardDialogFragment.create(data).show(activity!!.supportFragmentManager, RewardDialogFragment::class.java.name)
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
            }

            override fun onDynamicMenuClick(data: CircleDynamic, position: Int) {
                if (isJoined()) {
                    AppRouter.openCircleDetail(activity ?: return, data.id)
                } else {
                    AppToast.showToastRes(R.string.circle_notify_not_join)
                }
                // Tracked whether or not the user is a member.
                trackCommentClick()
            }

        })
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, dynamicAdapter)
        loadMoreAdapter?.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // Passing true asks for the next page with the same circle, type and tag as the
                // first load.
                presenter.loadDynamics(circleId, type, true, topRoomUserId)
            }
        })
        loadMoreAdapter?.setIdleLoading(true)
        updateLoadMoreFooter()
        // The adapter's search key is set to the circle id.
        dynamicAdapter.searchKey = (circleId)
        recycler_view.adapter = loadMoreAdapter

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Lets the footer adapter decide from the scroll state whether to fire onLoadMore.
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // -1 checks whether the list can still scroll up
                if (recyclerView.canScrollVertically(-1)) {
                    // The top shadow shows only while the list is scrolled away from its top.
                    top_shadow.showView()

                } else {
                    top_shadow.hideView()
                }
            }

        })

        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // An 8 dp gap below every item, converted to pixels with the application context.
                outRect.bottom = DensityUtils.dpToPx(VisionApplication.getInstance(), 8f)
            }

        })

    }

    private fun isJoined(): Boolean {
        // Only NORMAL counts as joined; any other status, or no circle info, counts as not joined.
        return circleInfo?.userStatus == CircleUserStatus.NORMAL
    }

    private fun postStatusChange(circleId: String, userStatus: CircleUserStatus) {
        // Posted on the default bus, which also delivers it to this fragment's
        // onUserCircleStatusChangedEvent and to any other list of the same circle.
        EventBus.getDefault().post(UserCircleStatusChangedEvent(circleId, userStatus))
    }

    private fun requestDynamics() {
        // Without the load-more flag this asks for the first page; the tag carries topRoomUserId.
        presenter.loadDynamics(circleId, type, tag = topRoomUserId)
    }

    private fun notifyParentFullScreenOff() {
        val parentFragment = parentFragment
        // Any other parent is left alone.
        if (parentFragment is CircleDetailFragment) {
            parentFragment.loadDetail(false)
        }
    }

    /** An empty list shows the empty hint; a list with posts shows them (hideLoading). */
    private fun setDynamics(dynamics: List<CircleDynamic>) {
        // An empty result leaves the old adapter data in place behind the empty view.
        if (dynamics.isEmpty()) {
            showEmpty()
        } else {
            hideLoading()

            dynamics.forEach { dynamic -> dynamic.hostUserId = getHostUserId() }

            dynamicAdapter.replaceData(dynamics)
            if (dynamics.size < 10) {
                loadMoreAdapter?.showNoMore()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }
            // A replaced list starts again at the top.
            recycler_view.scrollToPosition(0)
        }
    }

    private fun showPictureDialog(images: List<String>, position: Int) {
        val ctx = activity ?: return
        val multiPictureDialog = MultiPictureDialog(ctx)
        multiPictureDialog.showImageUrls(images, position)
    }


    private fun trackCommentClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("发送评论")
            .setTitle("圈子动态信息流")
            .putAll(buildTrackParams())
            .track()
    }

    private fun trackDynamicClick(traceId: String?) {
        val params = buildTrackParams()
        // This event uses the key traceid, while the photo, like and PDF events use trendid.
        params["traceid"] = traceId
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("动态")
            .setTitle("圈子动态信息流")
            .putAll(params)
            .track()
    }

    private fun trackPhotoClick(traceId: String?) {
        val params = buildTrackParams()
        params["trendid"] = traceId
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击图片")
            .setTitle("圈子动态信息流")
            .putAll(params)
            .track()
    }

    private fun trackPraiseClick(traceId: String?) {
        val params = buildTrackParams()
        params["trendid"] = traceId
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点赞")
            .setTitle("圈子动态信息流")
            .putAll(params)
            .track()

    }

    private fun trackPdfOpen(dynamic: CircleDynamic) {
        val params = buildTrackParams()
        params["trendid"] = dynamic.id
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击PDF")
            .setTitle("圈子动态信息流")
            .putAll(params)
            .track()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_dynamic_list
    }

    /**
     * Each time the page is about to show, it is marked as shown, the loading state is hidden, the
     * first page is requested and the join prompt is updated from the current circleInfo.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        hasBecomeVisible = true
        onPageHidden()
        requestDynamics()
        updateJoinCircleView()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Sends a page view tagged with the label for the current type and the circle id.
        TrackHelper.trackAppPageView("圈子动态信息流", mapOf(
                "source" to getSourceName(),
        "groupid" to circleId
        ))
    }

    private fun getSourceName(): String {
        // A type not listed here is tracked with an empty source.
        return when(type){
            "all" -> "全部动态"
            "host" -> "只看圈主"
            "isGood" -> "干货专区"
            "homework" -> "作业"
            "purchased" -> "已购付费"
            else -> ""
        }
    }

    override fun getPageTitle(): String {
        return "圈子动态信息流"
    }

    /**
     * After the toast the whole first page is reloaded, not just the liked row.
     */
    override fun showDynamicLike(circleDynamic: CircleDynamic, like: Boolean) {
        if (like) {
            AppToast.showToast("设置成功")
        } else {
            AppToast.showToast("取消成功")
        }
        onPageHidden()

        requestDynamics()
    }

    override fun updateDynamicCount(circleDynamic: CircleDynamic, count: Int) {
        dynamicAdapter.refreshBottom(circleDynamic, count)
    }

    override fun showDynamicList(data: CircleDynamicList) {
        if (data.quanziInfo != null) {
            val userStatus = data.quanziInfo?.userStatus ?: CircleUserStatus.NONE
            // Compares the incoming status with the one stored in circleInfo. On a difference it
            // updates the adapter and join view and broadcasts the new status.
            if (circleInfo?.userStatus != userStatus) {
                dynamicAdapter.userStatus = (userStatus)
                updateJoinCircleView()
                postStatusChange(circleId, userStatus)
            }
            // Non-members get the page appended only when the circle allows preview; otherwise it
            // is dropped.
            if (isJoined()) {
                appendDynamics(data.list ?: arrayListOf())
            } else {
                if (data.quanziInfo!!.previewable) {
                    appendDynamics(data.list ?: arrayListOf())
                }
            }
        } else {
            // Without circle info the footer shows the failed-load state.
            showDynamicEmpty()
        }
    }

    override fun appendDynamicList(data: CircleDynamicList) {
        if (data.quanziInfo != null) {
            // circleInfo is stored before the status is broadcast, so this fragment's own event
            // finds the status it just stored.
            this.circleInfo = data.quanziInfo
            val userStatus = data.quanziInfo?.userStatus ?: CircleUserStatus.NONE
            dynamicAdapter.userStatus = (userStatus)
            updateJoinCircleView()
            updateLoadMoreFooter()
            // Replaces the whole list through setDynamics, so this path acts as the first-page
            // load.
            setDynamics(data.list ?: arrayListOf())
            postStatusChange(circleId, userStatus)
        } else {
            // Without circle info the page stays in the loading state.
            showLoading()
        }
    }

    override fun showDynamicEmpty() {
        loadMoreAdapter?.loadMoreFail()
    }

    override fun showDynamic(circleDynamic: CircleDynamic) {

        // A new post is not inserted into the purchased list.
        if (type == "purchased") {
            return
        }

        circleDynamic.hostUserId = getHostUserId()
        // The post goes to the top of the list, and the whole footer adapter is refreshed.
        dynamicAdapter.data.add(0, circleDynamic)
        loadMoreAdapter?.notifyDataSetChanged()
        hideLoading()
    }


    override fun showDynamicDeleted(circleDynamic: CircleDynamic, error: String) {
        AppToast.showToast(error)
    }


    fun refreshDynamic(dynamicId: String) {
        presenter.loadDynamicDetail(dynamicId)
    }

    fun addDynamic(circleDynamic: CircleDynamic) {
        // Inserts at the top like showDynamic, but without the purchased check or setting the host
        // user id.
        dynamicAdapter.data.add(0, circleDynamic)
        loadMoreAdapter?.notifyDataSetChanged()
        hideLoading()
    }

    override fun showLoading() {
        progress_content.showLoading()
        // Each of the three state methods also ends any running pull-to-refresh animation.
        smart_refresh_layout.finishRefresh()
    }

    override fun hideLoading() {
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a view rebuilt later registers again
        // without a duplicate.
        EventBus.getDefault().unregister(this)
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        smart_refresh_layout.finishRefresh()
    }

    override fun createPresenter(): CircleDynamicListPresenter {
        return CircleDynamicListPresenter(this)
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        onPageHidden()
        requestDynamics()
    }

    override fun onPageHidden() {
        // The ?. skips this when the view is not present.
        progress_content?.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        // Saved state takes precedence over arguments, with "" as the last fallback for the id and
        // "all" for the type.
        circleId = savedInstanceState?.getString("CIRCLE_ID") ?: arguments?.getString("CIRCLE_ID") ?: ""
        type = savedInstanceState?.getString("TYPE") ?: arguments?.getString("TYPE") ?: "all"
        topRoomUserId = savedInstanceState?.getString("topRoomUserId") ?: arguments?.getString("topRoomUserId")
        initView()
    }

    private fun updateJoinCircleView() {
        // The join prompt shows only when preview is explicitly false and the user is not joined;
        // with no circle info it stays hidden.
        if (circleInfo?.previewable == false && !isJoined()) {
            stub_join_circle?.visibility = View.VISIBLE
            ll_join_circle?.showView()
        } else {
            ll_join_circle?.hideView()
        }
    }

    /**
     * Read once in initView to enable or disable pull to refresh.
     */
    open fun refreshEnabled(): Boolean {
        return true
    }

    /**
     * ASYNC thread mode means EventBus delivers these three events off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onHandleLikeEvent(likeDynamicEvent: LikeDynamicEvent) {
        dynamicAdapter.onLikeEvent(likeDynamicEvent)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onHandleRewardEvent(event: UserIdEvent) {
        dynamicAdapter.onRewardEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onHandlePurchaseEvent(event: DynamicEntry) {
        // Only a selected purchase entry is passed to the adapter.
        if(event.selected) {
            dynamicAdapter.onPurchaseEvent(event)
        }
    }

    /**
     * MAIN thread mode delivers this on the UI thread, where it may reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCircleStatusChangedEvent(event: UserCircleStatusChangedEvent) {
        if (circleId == event.circleId) {
            // Reloads only for this circle, only when the status differs from the stored one and
            // only after the page has been shown at least once.
            if (!event.userStatus.isSameStatus(circleInfo?.userStatus) && hasBecomeVisible) {
                onPageHidden()
                requestDynamics()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same keys as create, so onViewCreated restores them ahead of the arguments.
        outState.putString("CIRCLE_ID", circleId)
        outState.putString("TYPE", type)
        outState.putString("topRoomUserId", topRoomUserId)
    }

    private fun getHostUserId() : String? {
        // Inside CircleDetailFragment the host is the parent's getBelongTo, inside WelfareFragment
        // it is circleInfo's belongTo (null until circle info loads), and anywhere else it is an
        // empty string.
        val hostUserId = when(val parent = parentFragment) {
            is CircleDetailFragment -> parent.getBelongTo()
            is WelfareFragment -> circleInfo?.belongTo
            else -> ""
        }

        return hostUserId
    }

    override fun onReportTarget(item: String) {
    }

    override fun onReportContent(item: String) {
    }

    override fun onReportSubmit(data: IReportData) {
        // The submitted data is cast to CircleDynamic, and the cast throws for any other type.
        data as CircleDynamic
        // Toggles the pin: a post pinned now is unpinned, and any other post is pinned.
        if(data.indexTopStatus()) {
            presenter.setTop(data, false)
        } else {
            presenter.setTop(data, true)
        }
    }

    fun openDynamicMenu(data: CircleDynamic) {
        // Nothing opens when the fragment has no activity; an unapproved post only shows a toast.
        activity?.let { activity ->
            if (data.status == "审核通过") {
                val moreOptionDialog = CommentMoreOptionDialog(activity, getPageTitle())
                // The dialog reports back through this fragment's ReportCallback methods.
                moreOptionDialog.listener = this
                moreOptionDialog.setData(data)
                moreOptionDialog.show()
            } else {
                AppToast.showToast("该动态还未通过审核")
            }
        }
    }
}
