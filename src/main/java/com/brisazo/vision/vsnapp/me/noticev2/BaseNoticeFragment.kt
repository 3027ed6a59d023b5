/*
 * Abstract screen that shows a paged list of notice messages of one type, which is read from the
 * fragment arguments, and routes taps on those messages to other pages. onViewCreated reads the
 * type, builds the title bar and list, and then asks BaseNoticePresenter for the first page. The
 * presenter answers through the NoticeListView callbacks here: showMessages replaces the list,
 * appendMessages adds a page, and showError or finishRefresh report failures. The adapter must
 * exist before any page arrives, because both the callbacks and the lastTime cursor read it.
 * Subclasses supply only the adapter and the title text.
 */
package com.brisazo.vision.vsnapp.me.noticev2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.jumpImmersiveVideoActivity
import com.brisazo.vision.vsnapp.me.notice.NoticeTracker
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.helper.buildClickEvent
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.VideoJumpListener
import com.brisazo.vision.vsnapp.utils.VideoJumpLoader
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.base_notice_fragment.*

/**
 *
 * 我的消息模块 粉丝，赞 ，评论
 *
 */
abstract class BaseNoticeFragment : VisionBaseFragment<BaseNoticePresenter>(), NoticeListView {


    /*消息类型*/
    private var noticeType: String = ""

    /*List Adapter*/
    private var adapter: BaseAdapter<MessageData, RecyclerView.ViewHolder>? = null


    companion object {
        /**
         * Argument key that onViewCreated reads the notice type from; the setter is private, so
         * only this class can change it.
         */
        var noticeTypeKey: String = "noticeType"
            private set
    }

    override fun getLayoutId(): Int = R.layout.base_notice_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Called once, from setupRecyclerView, before the first page is requested.
    abstract fun createAdapter(): BaseAdapter<MessageData, RecyclerView.ViewHolder>

    // The presenter gets this fragment as its NoticeListView, so its results come back into the
    // show and append methods below.
    override fun createPresenter(): BaseNoticePresenter {
        return BaseNoticePresenter(this)
    }

    // With isLoadMore false, the presenter sends an empty time cursor and delivers the result
    // through showMessages.
    private fun loadFirstPage() {
        presenter.loadNotices(noticeType, false)
    }

    override fun showLoading() {
        base_notice_progress_content.showLoading()
    }

    override fun showError() {
        base_notice_progress_content.showError()
    }

    override fun showEmpty() {
        base_notice_progress_content.showEmpty()
    }

    override fun showContent() {
        base_notice_progress_content.showContent()
    }

    // Handles a first-page result by replacing the whole list; an empty list switches the progress
    // content to its empty state instead of showing content.
    override fun showMessages(notices: List<MessageData>) {

        adapter?.replaceData(notices)
        if (notices.isEmpty()) {
            setPlaceholderVisible(false)
            showEmpty()
        } else {
            setPlaceholderVisible(true)
            showContent()
            adapter?.replaceData(notices)
        }

    }

    // Paging cursor that the presenter sends when loading more: the createdAt of the last loaded
    // message, or an empty string when the list is empty or that field is null.
    override val lastTime: String
        get() = if (adapter?.data!!.isEmpty()) "" else adapter?.data?.get(adapter?.data!!.size - 1)!!.createdAt
                ?: ""

    // A page with fewer than 10 items calls reloadData rather than stopLoading; for example, 7
    // items call reloadData and 10 items call stopLoading.
    override fun appendMessages(notices: List<MessageData>) {
        adapter?.appendData(notices)

        if (notices.size < 10) {
            base_notice_rv.reloadData()
        } else {
            base_notice_rv.stopLoading()
        }
    }

    // The presenter calls this when a load-more request fails, so the list leaves its loading
    // state without any change to its items.
    override fun finishRefresh() {
        base_notice_rv.stopLoading()
    }

    // Run by the list's load-more listener; the presenter pairs it with lastTime to fetch the next
    // page.
    fun loadMore() {
        presenter.loadNotices(noticeType, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        base_notice_progress_content.showProgress()
        val arguments = arguments
        // A missing argument gives an empty type, which reaches the presenter unchanged and makes
        // getPageName fall back to its default name.
        noticeType = arguments?.getString(noticeTypeKey) ?: ""
        setupTitleBar()
        // This must run before loadFirstPage, because the first result is written into the adapter
        // created here.
        setupRecyclerView()
        loadFirstPage()
        setupProgressContent()
    }

    // Tapping the progress item shows the loading state and requests the first page again.
    private fun setupProgressContent() {
        base_notice_progress_content.setProgressItemClickListener(
                object : ProgressContent.ProgressItemClickListener {
                    override fun onProgressItemClick() {
                        showLoading()
                        loadFirstPage()
                    }

                })
    }

    private fun setupRecyclerView() {
        adapter = createAdapter()
        base_notice_rv.adapter = adapter
        base_notice_rv.layoutManager = LinearLayoutManager(activity)
        base_notice_rv.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })
    }

    private fun setupTitleBar() {
        title_bar.setTitle(getTitleText())

        // The left title action closes the hosting activity.
        title_bar.setLeftTextAction(View.OnClickListener { requireActivity().finish() })
        setPlaceholderVisible(false)
    }

    private fun setPlaceholderVisible(visible: Boolean) {

    }

    abstract fun getTitleText(): String

    // Tracks a page view each time the fragment is about to show, named after its notice type.
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        TrackHelper.trackAppPageView(getPageName(noticeType))
    }

    // Maps a notice type to the page name used in tracking. Any type outside the four keys,
    // including "like" or an empty type, gets the default name.
    private fun getPageName(noticeType: String): String {
        val map: Map<String, String> = mapOf(
                "follow" to "粉丝提醒页",
                "friend_at" to "提到我的提醒页",
                "system" to "系统通知提醒页",
                "comment" to "评论提醒页"
        )

        return map[noticeType] ?: "点赞提醒页"
    }

    // Tracks the click with this page's name, the message's userId and the event user's nickname,
    // then opens the home page of eventUserId.
    fun openUserProfile(itemData: MessageData) {
        buildClickEvent(getPageName(noticeType), itemData.userId, itemData.eventUser?.nickname).track()
        openAnchorHome(activity, itemData.eventUserId)
    }

    // Tracks the click and then parses jumpLink, using an empty string when it is null. Video,
    // topic and circle-dynamic destinations open here and return; every other parsed type goes to
    // the generic launch below, and an unparsable link does nothing beyond tracking.
    fun handleNoticeJump(data: MessageData) {
        trackNoticeClick(data)
        val destination = BrisazoUrlRouter.getJumpMessage(data.jumpLink ?: "")

        if (destination != null) {
            when (destination.type) {
                PageType.VIDEO_DETAIL -> {
                    val commentId = resolveTargetId(data)
                    val video = parseShortVideo(destination)

                    // The video id comes from the link's "id" parameter; the loader reports
                    // whether that id leads to a video or to an album.
                    VideoJumpLoader.loadVideoJump(video.id ?: 0L, object : VideoJumpListener {
                        override fun onVideoId(videoId: Int) {
                            requireActivity().jumpImmersiveVideoActivity(video.id!!)
                        }

                        override fun onAlbumId(albumId: Int) {
                            startActivity(AlbumDetailActivity.newIntent(activity!!, albumId.toString(), ""))
                        }

                        override fun onError(msg: String) {
                            this@BaseNoticeFragment.appToast(msg)
                        }
                    })


                    return
                }
                // The topic page opens only when the link carries a topicId; Integer.valueOf turns
                // it into an Int and throws if it is not numeric.
                PageType.TOPIC_DETAIL -> {
                    val commentId = resolveTargetId(data)
                    val topicId = destination.param?.get("topicId")
                    val activity = requireActivity()


                    topicId?.apply {
                        startActivity(SquareTopicDetailActivity.createIntent(activity,
                                Integer.valueOf(this),
                                "",
                                commentId))
                    }
                    return
                }
                // dynamicId may be null here and is passed to AppRouter as it is.
                PageType.CIRCLE_DYNAMIC_DETAIL -> {
                    val commentId = resolveTargetId(data)
                    val dynamicId = destination.param?.get("dynamicId")
                    AppRouter.openCircleDetail(requireActivity(), dynamicId, commentId)
                    return
                }
                else -> {}
            }
        }

        destination?.let { dest ->
            val activity = requireActivity()
            // For an unknown page type, the app also queries the update status before the generic
            // launch.
            if (dest.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }

            // The destination goes in the "JumpMessage" extra, VisionNavigator builds the intents
            // from it, and NotificationCenter starts them.
            NotificationCenter.launchIntents(activity,
                    VisionNavigator.buildIntents(activity, Intent().apply {
                        putExtra("JumpMessage", dest)
                    }))
        }
    }

    // Falls back to id 0 when the params map is null, the "id" key is missing, or the value is not
    // a number; for example, "123" gives 123L and "abc" gives 0L.
    private fun parseShortVideo(dest: JumpMessage): ShortVideo {
        return ShortVideo().apply {
            id = try {
                val par = dest.param!!
                (par["id"] ?: "0").toLong()
            } catch (e: Exception) {
                0L
            }
        }
    }

    // Picks the id to open, or -1 when none applies. For "posts" it uses eventId. For "video" it
    // uses eventId only on comment or friend_at events. For "comment" it uses eventId on those two
    // events and targetId otherwise; for example, a like with targetId 42 gives 42.
    private fun resolveTargetId(data: MessageData): Int {
        var targetId: Int = -1

        when (data.targetType) {
            "posts" -> {
                targetId = data.eventId ?: -1
            }

            "video" -> {
                if (data.eventType == "comment" || data.eventType == "friend_at") {
                    targetId = data.eventId ?: -1      //如果是评论我的、提到我的 通知，使用 eventId
                }

            }
            "comment" -> {
                targetId = if (data.eventType == "comment" || data.eventType == "friend_at") {
                    data.eventId ?: -1      //如果是评论我的、提到我的 通知，使用 eventId(我的评论的id)
                } else {
                    data.targetId?.toInt() ?: -1
                }
            }
        }

        return targetId
    }

    fun showPictureDialog(url: String) {
        MultiPictureDialog(requireActivity()).showImageUrl(url)
    }

    // Each tap records the page name, a fixed action label, a title built from the event and
    // target types, and the message id.
    fun trackNoticeClick(data: MessageData) {
        val noticeTitle = getNoticeTitle(data)

        NoticeTracker.trackInform(getPageName(noticeType), "点击消息", noticeTitle, data.id)
    }

    // A null or unlisted eventType gives an empty title. Comment and like events choose by
    // targetType, and any other target gets the reply or comment-like title; for example,
    // eventType "like" with targetType "comment" gives the comment-like title.
    private fun getNoticeTitle(data: MessageData): String {
        val eventType = data.eventType ?: return ""

        when (eventType) {
            "follow" -> return "粉丝消息"
            "comment" -> {
                when (data.targetType) {
                    "article" -> return "文章评论"
                    "posts" -> return "动态评论"
                    "video" -> return "视频评论"
                }
                return "评论回复"
            }
            "like" -> {
                when (data.targetType) {
                    "article" -> return "文章点赞"
                    "posts" -> return "动态点赞"
                    "video" -> return "视频点赞"
                }
                return "评论点赞"
            }
            "friend_at" -> return if (data.targetType == "posts_self") "动态提到" else "评论提到"
            "admin_unpublish" -> return "视频下架"
        }

        return ""
    }
}
