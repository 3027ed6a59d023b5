/*
 * Shows the signed-in user's own videos as a paged list, with play and fan statistics and a
 * draft-box entry above it. VideoMainPresenter does the loading and reports back through the
 * VideoMainView overrides: showPublishVideos, appendPublishVideos, showLoadError,
 * showVideoStatistic and showPublishCount. onViewCreated wires up every view and leaves
 * progress_content showing progress. From then on, each resume updates the draft count and reloads
 * when VideoRefreshState asks for it. The EventBus registration made in onResumeLoad is released
 * in onDetachCleanup. The height of progress_content comes from the scroll view's first measured
 * height and the current item count.
 */
package com.brisazo.elderwand.camera.video

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.brisazo.elderwand.camera.CLazyFragment
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.common.cache.VideoCacheHelper
import com.brisazo.elderwand.camera.common.event.MyProductRefreshEvent
import com.brisazo.elderwand.camera.description.DescriptionActivity
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.camera.support.utils.statistic.StatisticNavigator
import com.brisazo.elderwand.camera.support.utils.statistic.formatCount
import com.brisazo.elderwand.camera.video.adapter.PublishVideoAdapter
import com.brisazo.elderwand.camera.video.manager.VideoManagerFragment
import com.brisazo.elderwand.camera.videoplay.VideoPlayHelper
import com.brisazo.elderwand.domainconfig.DomainConfig
import com.brisazo.elderwand.domainconfig.PageType
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.httpprovider.data.ewd.VideoStatistic
import com.brisazo.elderwand.navigation.NavigationHelper
import com.brisazo.elderwand.navigation.NavigationPage
import com.brisazo.elderwand.quote.FeatureSwitch
import com.brisazo.elderwand.sensorsdata.SensorsEventSink
import com.brisazo.elderwand.sensorsdata.SensorsTrackerImpl
import com.brisazo.videorecordsdk.core.RecordManager
import com.brisazo.vision.ktx.onClickDebounced
import com.brisazo.vision.ktx.setVisible
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainUtil
import fc.recycleview.LoadMoreCombinationAdapter
import kotlinx.android.synthetic.main.fragment_camera_video_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Each click handler in this class sends a tracking event with trackSensorsEventByTitle before it
 * acts, so events are recorded even when a feature switch then blocks the action.
 */
class VideoMainFragment : CLazyFragment<VideoMainPresenter>(), VideoMainView {
    /**
     * Created in setupPublishAdapter and wrapped by loadMoreAdapter, so it must exist before
     * setupRecyclerView runs.
     */
    private var publishVideoAdapter: PublishVideoAdapter? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    /**
     * Stays 0 until the first global layout that gives nested_scrollview a non-zero height.
     */
    private var scrollViewHeight: Int = 0
    /**
     * Last height applied to progress_content, so its layout params are only replaced when the
     * target changes.
     */
    private var progressHeight: Int = 0
    /**
     * Kept from showPublishCount so that onResumeLoad can decide whether the header is visible; it
     * is 0 until the first count arrives.
     */
    private var publishCount = 0

    override fun createPresenter(): VideoMainPresenter {
        return VideoMainPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_camera_video_main
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Also used as the share and manager page title, and buildSensorsEvent requires it to be
     * non-null, which this constant always is.
     */
    override fun getSensorsTitle(): String? {
        return "我的作品"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置背景颜色
        title_bar.setTitleBarBgColor(resources.getColor(R.color.camera_white))

        // 初始化滚动相关
        setupScrollListener()
        // The adapter must be built first because setupRecyclerView wraps this field in the
        // load-more adapter.
        setupPublishAdapter()
        setupRecyclerView()
        setupProgressClick()
        setupRefresh()
        setupPlayCountClicks()
        setupTitleBarBack()

        // The progress state stays up until the presenter calls one of the show methods.
        progress_content.showProgress()
    }

    private fun setupTitleBarBack() {
        // Both back controls run handleBack, each debounced by 1000 ms.
        title_bar.tvLeft.onClickDebounced(1000) { handleBack() }
        icon_font_back.onClickDebounced(1000) { handleBack() }
    }

    override fun onResumeLoad() {
        super.onResumeLoad()
        // Drafts and pending uploads are added together; for example 2 drafts and 1 pending give
        // "草稿箱(3)" and make tv_no_publish visible.
        val cacheSize = VideoCacheHelper.getDraftList(activity!!).size + VideoCacheHelper.getPendingList(activity!!).size
        this@VideoMainFragment.tv_no_publish.setVisible(cacheSize > 0)
        // The header stays visible if either cached videos exist or the last reported publish
        // count was above zero.
        this@VideoMainFragment.publish_count.setVisible(cacheSize > 0 || publishCount > 0)
        this@VideoMainFragment.tv_no_publish.text = "草稿箱($cacheSize)"

        if (VideoRefreshState.needRefresh()) {
            // The flag is cleared before loading, so a later resume does not reload again unless
            // something sets it once more.
            VideoRefreshState.setNeedRefresh(false)
            progress_content.showProgress()
            presenter.loadPage()
        }

        // onResumeLoad runs on every resume, and EventBus throws when an already registered
        // subscriber is registered again, hence the check.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateProgressHeight() {
        // With more than two items the full scroll view height is used; otherwise 58dp is taken
        // off. For example, 1600 px at density 3 gives 1600 − 174 = 1426 px.
        val targetHeight = if (publishVideoAdapter!!.itemCount > 2) {
            scrollViewHeight
        } else {
            (scrollViewHeight - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 58f, activity!!.resources.displayMetrics
            )).toInt()
        }
        // Skipping unchanged heights avoids setting new layout params, and so requesting a layout,
        // on every list update.
        if (targetHeight != progressHeight) {
            progressHeight = targetHeight
            // A fresh LinearLayout.LayoutParams replaces the old params, so any margins or weight
            // set on progress_content earlier are dropped.
            progress_content.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                progressHeight
            )
        }
    }

    /**
     * Only used for the "status" field of the play tracking event. isPublished wins over status,
     * and status codes other than 1, 2 and 3 give an empty string.
     */
    private fun getPublishStatusText(detail: VideoDetail): String {
        return if (detail.isPublished) {
            "已发布"
        } else {
            when (detail.status) {
                1 -> "审核中"
                2 -> "未发布"
                3 -> "审核失败"
                else -> ""
            }
        }
    }

    private fun startRecording(title: String) {
        // Record, edit and RecordManager state are all cleared before the camera opens, so a new
        // recording starts without the previous session's state.
        CameraManager.resetRecordState()
        CameraManager.resetEditState()
        RecordManager.clear()
        CameraManager.startCamera(
            activity = activity!!,
            from = title,
            pageTitle = "我的作品"
        )
    }

    /**
     * Called each time an empty list is shown; setOnClickListener replaces the earlier listener
     * instead of adding another. Both controls behave the same. to_shooting_video is hidden when
     * video is switched off, but iv_empty stays clickable and shows the maintenance toast.
     */
    private fun setupEmptyViewListeners() {
        // 设置空记录页面拍视频点击
        progress_content.findViewById<ImageView>(R.id.iv_empty)
            .setOnClickListener {
                if (FeatureSwitch.videoEnabled) {
                    startRecording("我的作品")
                } else {
                    ToastUtils.show(activity!!, "小视频功能维护中")
                }
                // The shoot click is tracked whether or not the feature switch let recording
                // start.
                trackShootClick()
            }
        progress_content.findViewById<View>(R.id.to_shooting_video).setVisible(FeatureSwitch.videoEnabled)
        progress_content.findViewById<TextView>(R.id.to_shooting_video)
            .setOnClickListener {
                if (FeatureSwitch.videoEnabled) {
                    startRecording("我的作品")
                } else {
                    ToastUtils.show(activity!!, "小视频功能维护中")
                }
                trackShootClick()
            }
    }

    private fun setupPlayCountClicks() {
        tv_no_publish.setOnClickListener {
            trackSensorsEventByTitle(
                // event_key 草稿箱
                "草稿箱",
                hashMapOf(
                    "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "from" to "管理"
                )
            )
            if (FeatureSwitch.videoEnabled) {
                // Opens the draft list with IS_FROM_PRODUCT_PAGE set to true, but only while the
                // video feature switch is on.
                startActivity(
                    Intent(
                        context,
                        VideoNoPublishActivity::class.java
                    ).putExtra("IS_FROM_PRODUCT_PAGE", true)
                )
            } else {
                ToastUtils.show(activity!!, "草稿箱功能维护中")
            }
        }
        // All four statistic tiles open the same author statistics page; they differ only in the
        // "from" value they track.
        ll_total_play_count.onClickDebounced {
            trackSensorsEventByTitle(
                "播主数据",
                hashMapOf(
                    "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "from" to "累计播放"
                )
            )
            openAuthorStatistic()
        }
        ll_today_play_count.onClickDebounced {
            trackSensorsEventByTitle(
                "播主数据",
                hashMapOf(
                    "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "from" to "今日播放"
                )
            )
            openAuthorStatistic()
        }
        ll_total_play_person.onClickDebounced {
            trackSensorsEventByTitle(
                "播主数据",
                hashMapOf(
                    "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "from" to "累计粉丝"
                )
            )
            openAuthorStatistic()
        }
        ll_today_play_person.onClickDebounced {
            trackSensorsEventByTitle(
                "播主数据",
                hashMapOf(
                    "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "from" to "今日粉丝"
                )
            )
            openAuthorStatistic()
        }
    }

    private fun setupScrollListener() {
        // Global layout can fire before the view is measured, so zero heights are ignored and the
        // listener removes itself after the first real height. Later size changes are not picked
        // up.
        nested_scrollview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val newHeight = nested_scrollview.height
                if (newHeight != 0) {
                    scrollViewHeight = newHeight
                    // On API 16 and above removeOnGlobalLayoutListener is used; older versions
                    // only have the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16) {
                        nested_scrollview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        nested_scrollview.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    // Recomputes the progress height as soon as a real scroll height is known,
                    // since showPublishVideos may already have run with a height of 0.
                    updateProgressHeight()
                }
            }
        })
    }

    private fun setupProgressClick() {
        // 配置载入条目
        progress_content.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            // Retrying from the error state also asks for the statistics to be refreshed.
            override fun onProgressItemClick() {
                progress_content.showProgress()
                presenter.loadPage(refreshStatistic = true)
            }
        })
    }

    private fun setupPublishAdapter() {
        publishVideoAdapter = PublishVideoAdapter().apply {
            setOnDataAnalysisClick { videoDetail ->
                trackSensorsEventByTitle(
                    "数据分析",
                    hashMapOf(
                        "videoid" to videoDetail.id,
                        "userId" to (UserModule.getInstance().getUserId() ?: "")
                    )
                )
                StatisticNavigator.openVideoAnalysis(videoDetail.id)
            }
            setOnEditDescriptionClick { videoDetail ->
                trackSensorsEventByTitle(
                    // event_key : 修改描述
                    "修改描述",
                    hashMapOf(
                        "videoid" to videoDetail.id,
                        "userId" to (UserModule.getInstance().getUserId() ?: "")
                    )
                )
                // Nothing happens while the fragment has no context. Request code 101 is the one
                // onActivityResult checks before reloading.
                context?.let { context ->
                    if (FeatureSwitch.videoEnabled) {
                        DescriptionActivity.createIntent(context, videoDetail.id)
                            .let { startActivityForResult(it, 101) }
                    } else {
                        ToastUtils.show(activity!!, "小视频功能维护中")
                    }
                }
            }
            setOnShareClick { detail ->
                trackSensorsEventByTitle(
                    "分享按钮",
                    hashMapOf(
                        "videoid" to detail.id,
                        "userId" to (UserModule.getInstance().getUserId() ?: "")
                    )
                )
                if (detail.isPublished) {
                    // The page-domain template is filled with the video id and then the user id,
                    // in that order. Unpublished videos only get a toast.
                    val shareUrl = String.format(
                        DomainUtil.getPageDomain(DomainConfig.DEFAULT, PageType.VIDEO_PREVIEW),
                        detail.id,
                        UserModule.getInstance().getUserId() ?: ""
                    )
                    NavigationHelper.navigate(
                        activity,
                        NavigationPage.APP_SHARE,
                        hashMapOf(
                            "isVideo" to true,
                            "sensorsTitle" to getSensorsTitle(),
                            "title" to detail.title,
                            "content" to detail.title,
                            "url" to shareUrl,
                            "imageUrl" to detail.image,
                            "videoDetail" to detail
                        )
                    )
                } else {
                    ToastUtils.show(activity!!, "下线视频不能分享，请先上线该视频")
                }
            }
            setOnSubtitleClick { detail ->
                // event_key 字幕概要
                trackSensorsEventByTitle(
                    "字幕概要",
                    hashMapOf(
                        "videoid" to detail.id,
                        "userId" to (UserModule.getInstance().getUserId() ?: "")
                    )
                )
            }
            setOnPlayClick { detail ->
                trackSensorsEventByTitle(
                    "播放视频",
                    hashMapOf(
                        "videoid" to detail.id,
                        "userId" to (UserModule.getInstance().getUserId() ?: ""),
                        "from" to "APP",
                        "status" to getPublishStatusText(detail)
                    )
                )
                context?.also {
                    // A tracker carrying this video's id and the user id is built fresh for each
                    // play.
                    VideoPlayHelper.play(it, detail, buildSensorsEvent(detail.id))
                }
            }
            setOnMoreClick { detail ->
                trackSensorsEventByTitle(
                    "更多按钮",
                    hashMapOf(
                        "videoid" to detail.id,
                        "userId" to (UserModule.getInstance().getUserId() ?: "")
                    )
                )
                // The callback given to the manager sheet reloads the list behind a progress
                // state.
                VideoManagerFragment.show(
                    childFragmentManager, detail, getSensorsTitle()
                ) {
                    progress_content.showProgress()
                    presenter.loadPage()
                }
            }

        }
    }

    private fun setupRecyclerView() {
        publish_video_recycler_view.layoutManager =
            LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        // The combination adapter wraps publishVideoAdapter to add the load-more footer.
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, publishVideoAdapter)
        publish_video_recycler_view.adapter = loadMoreAdapter
        publish_video_recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scroll state changes are passed on so the combination adapter can tell when to
                // fire its load-more listener.
                loadMoreAdapter?.onScrollStateChanged(recyclerView.layoutManager, newState)
            }
        })
        loadMoreAdapter!!.setOnLoadMoreListener {
            // The footer makes the same append call as the pull-up gesture in setupRefresh.
            presenter.loadPage(true, true)
        }
        loadMoreAdapter!!.setLoadMoreEnabled(true)
    }

    private fun setupRefresh() {
        // Pulling up at the bottom appends the next page, the same way the list footer does.
        smart_refresh_layout.setEnableRefresh(false)
        // With refresh turned off, load-more is the only gesture this layout reacts to.
        smart_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun fg(refreshLayout: RefreshLayout) {
                presenter.loadPage(true, true)
            }
        })
    }

    private fun buildSensorsEvent(publishedId: String): SensorsEventSink {
        // Throws IllegalArgumentException when getSensorsTitle returns null.
        return SensorsTrackerImpl(
            pageTitle = getSensorsTitle() ?: throw IllegalArgumentException("getSensorsTitle is null"),
            baseParams = hashMapOf(
                "videoid" to publishedId,
                "userId" to (UserModule.getInstance().getUserId() ?: "")
            )
        )
    }


    /**
     * Replaces the whole list rather than appending to it. The progress height is recomputed
     * because the item count may cross the two-item threshold.
     */
    override fun showPublishVideos(list: List<VideoDetail>) {
        publishVideoAdapter?.setData(list)
        updateProgressHeight()
        if (list.isNotEmpty()) {
            progress_content.showContent()
        } else {
            progress_content.showEmpty()
            // The empty view's buttons are bound only once the empty state is actually showing.
            setupEmptyViewListeners()
        }
        // Ends both the footer and the refresh indicators, whichever of them started the load.
        loadMoreAdapter?.loadMoreComplete()
        smart_refresh_layout.finishRefresh()
    }

    /**
     * A page with no items marks the footer as ended so no further pages are requested; a page
     * with items leaves load-more active.
     */
    override fun appendPublishVideos(list: List<VideoDetail>) {
        publishVideoAdapter?.addData(list)
        smart_refresh_layout.finishLoadMore()
        if (list.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showLoadError(message: String, isAppend: Boolean) {
        loadMoreAdapter?.loadMoreComplete()
        smart_refresh_layout.finishLoadMore()
        // A failed append keeps the items already shown, while a failed first load clears the list
        // and shows the error view, whose item click retries.
        if (isAppend.not()) {
            publishVideoAdapter?.setData(arrayListOf())
            progress_content.showError()
        }
    }

    override fun showVideoStatistic(statistic: VideoStatistic?) {
        // A null statistic object or a null field shows "--" instead of a formatted number.
        tv_total_play_count.text = statistic?.playCountTotal?.formatCount() ?: "--"
        tv_today_play_count.text = statistic?.playCountIncrease?.formatCount() ?: "--"
        tv_total_play_person.text = statistic?.fansCountTotal?.formatCount() ?: "--"
        tv_today_play_person.text = statistic?.fansCountIncrease?.formatCount() ?: "--"
    }

    override fun showPublishCount(count: Long) {
        tv_total_publish_count.text = "已发布（共${count}个）"
        // toInt keeps only the low 32 bits of the Long, and the result is only used for zero and
        // above-zero checks.
        publishCount = count.toInt()
        // Like onResumeLoad, this check counts both drafts and pending uploads.
        publish_count.setVisible(publishCount != 0 || VideoCacheHelper.getDraftList(activity!!).size != 0 || VideoCacheHelper.getPendingList(activity!!).size != 0)
    }

    private fun openAuthorStatistic() {
        StatisticNavigator.openAuthorStatistic()
    }

    override fun onDetachCleanup() {
        super.onDetachCleanup()
        // Pairs with the guarded registration in onResumeLoad.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMyProductRefreshEvent(event: MyProductRefreshEvent) {
        // Events that arrive while the fragment is not visible are dropped and do not set the
        // refresh flag. A reload here clears the flag, so the next resume does not load again.
        if (isFragmentVisible()) {
            VideoRefreshState.setNeedRefresh(false)
            progress_content.showProgress()
            presenter.loadPage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the description editor started with request code 101
        // triggers a reload, and that reload also refreshes the statistics.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                println("onActivityResult -> from edit video page")
                presenter.loadPage(refreshStatistic = true)
            }
        }
    }

    /**
     * Shared by both shoot buttons on the empty view.
     */
    fun trackShootClick() {
        trackSensorsEventByTitle(
            // event_key : 我要拍
            "我要拍",
            hashMapOf(
                "userId" to (UserModule.getInstance().getUserId() ?: "")
            )
        )
    }
}
