/*
 * Shows a list of videos, articles and comments for one "today" tag, loaded by a
 * TodayListVideoPresenter that is given the tag id and date. The tag data goes from newInstance's
 * bundle into tagData in onPreCreate and then into the presenter in createPresenter. updateTagData
 * can later change the tag and reload it while a view exists. The presenter fills the header and
 * list through showTodayTag, showVideoData, showContent and showEmpty. Show and hide callbacks
 * drive page-view and time-on-page tracking, and the publish button opens PublishActivity, whose
 * result puts the new comment at the top of the list.
 */
package com.brisazo.vision.vsnapp.today

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.IVideoItem
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.data.today.TodayTagInfo
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.ktx.setViewHeight
import com.brisazo.vision.sensorsdata.TrackHelper.trackAppPageView
import com.brisazo.vision.sensorsdata.TrackHelper.trackAutoAppClick
import com.brisazo.vision.sensorsdata.TrackHelper.trackNativeAppClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoTodayTagView
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.TodayListVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.fragment.BaseVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.presenter.TodayListVideoPresenter
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.square.PublishActivity
import com.brisazo.vision.vsnapp.square.SquareFeedType
import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_today_list.*
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TodayListFragment : BaseVideoFragment<TodayListVideoPresenter>(), ShortVideoTodayTagView {

    /**
     * Read from the "TAG_DATA" argument. When newInstance got no tag it is null, and the presenter
     * then gets a null id and date.
     */
    private var tagData: TodayTagEventData? = null
    /**
     * Set on the first scroll that counts, so the scroll event is tracked at most once each time
     * the page is shown. onAfterShow clears it.
     */
    private var scrolled = false
    /**
     * Timer for the repeating time-on-page event. It is kept so the next show or hide can dispose
     * the running one.
     */
    private var pollDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Label sent with the event params. It starts as the argument's tag name and is replaced by
     * any non-blank name from showTodayTag.
     */
    private var tagName: String? = null

    override fun trackSeamlessPlay(item: ShortVideo, seamLessPlay: SeamLessPlay, videoView: TCPlayerView) {
        super.trackSeamlessPlay(item, seamLessPlay, videoView)
        trackNativeAppClick(getPageTitle(), "点击视频", hashMapOf("videoid" to item.id))
    }

    override fun trackArticleItem(article: Article) {
        super.trackArticleItem(article)
        trackNativeAppClick(getPageTitle(), "点击文章", hashMapOf("articleid" to article.id))
    }

    override fun trackPointDetailOpen(comment: NewComment) {
        super.trackPointDetailOpen(comment)
        trackNativeAppClick(getPageTitle(), "点击观点", hashMapOf("commentid" to comment.id))
    }

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        // createPresenter reads this field, so the presenter only sees the argument's tag if this
        // assignment has already run.
        tagData = arguments?.getParcelable("TAG_DATA")
    }

    override fun getPageTitle() = "今日信息流页"

    override fun getLayoutId() = R.layout.fragment_today_list

    override fun onBundleReady(bundle: Bundle?) {
    }

    override fun isTopListenerEnabled() = false

    override fun createFullScreenParams(item: ShortVideo): FullScreenParams? =
        FullScreenVideoFactory.createCurrentVideosParams(item)

    /**
     * The tag id and date are copied from tagData when the presenter is built. Later changes reach
     * it only through updateTagData.
     */
    override fun createPresenter(): TodayListVideoPresenter = TodayListVideoPresenter(this).apply {
        setTag(tagData?.tagId, tagData?.date)
    }

    override fun createVideoAdapter(): BaseVideoAdapter {
        val adapter = TodayListVideoAdapter(requireActivity(), recycler_view)
        adapter.setListener(this)
        return adapter
    }

    override fun showContent() {
        refresh_layout.finishLoadMore()
        progress_content.hideProgress()
    }

    override fun showEmpty() {
        refresh_layout.finishLoadMore()
        progress_content.showEmpty()
        iv_publish.hide()
    }

    private fun initScrollTracking() {
        // Waits for the first layout pass that gives the scroll view a non-zero height. It copies
        // that height onto progress_content and then removes itself, so it acts once. A pass with
        // height 0 leaves the listener in place.
        nested_scroll_View.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val h = nested_scroll_View.height
                    if (h > 0) {
                        progress_content.setViewHeight(h)
                        nested_scroll_View.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )

        // The scroll change must be larger than 10 in either direction. For example, 8 is ignored,
        // while -15 tracks the event and sets scrolled, so later scrolls stay silent until the
        // next show.
        scrollCallback = {
            if (abs(it) > 10 && !scrolled) {
                scrolled = true
                trackAutoAppClick(getPageTitle(), "TODAY主页面滑动")
            }
        }
    }

    /**
     * The data is always stored. When there is no view or it is destroyed, the method returns
     * before setTag and reloadData, so the presenter keeps its old tag.
     */
    fun updateTagData(data: TodayTagEventData?) {
        tagData = data
        if (view == null || isViewDestroyed) {
            return
        }
        presenter.setTag(tagData?.tagId, tagData?.date)
        presenter.reloadData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideRootLoading()
        // Sets the first label and title from the arguments. showTodayTag may replace both.
        tagName = tagData?.tagName
        title_bar.setTitle(tagData?.tagName)
        title_bar.setLeftTextAction(View.OnClickListener { onBackClick() })
        initScrollTracking()

        // The publish click is tracked whether or not onPublishClick reaches the publish screen.
        iv_publish.setThrottleClick {
            onPublishClick()
            trackNativeAppClick(getPageTitle(), "点击发布", buildEventParams())
        }
    }

    /**
     * 发布
     */
    fun onPublishClick(): Boolean {
        // When the user is not logged in, the method passes the host activity to the login helper
        // (null if it is not a BaseActivity), opens login, and returns false without navigating.
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this)
            return false
        }
        // onActivityResult matches request code 100 to pick up the published comment.
        startActivityForResult(PublishActivity.newOriginIntent(requireActivity(), SquareFeedType.TODAY), 100)
        return true
    }

    fun showRootLoading() {
        root_progress_content.showEmpty()
    }

    fun hideRootLoading() {
        root_progress_content.showContent()
    }

    private fun insertComment(comment: NewComment, isMine: Boolean) {
        // The user's own comments get status "local" before they are inserted. The list then jumps
        // to position 0 so the new item is visible.
        if (isMine) {
            comment.status = "local"
        }
        (videoAdapter as TodayListVideoAdapter?)?.insertVideoItem(comment)
        recycler_view.scrollToPosition(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A comment is inserted only for RESULT_OK with request code 100 and a non-null
        // "comment_data" extra. All other results are ignored after the super call.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                100 -> {
                    val item = data?.getParcelableExtra<NewComment>("comment_data")
                    if (item != null) {
                        insertComment(item, true)
                    }
                }
            }
        }
    }

    override fun showVideoData(data: VideoData<IVideoItem>?) {
        // Read before super.showVideoData, so it reflects the adapter's state from before this
        // load.
        val firstLoading = videoAdapter?.isFirstLoad() == true
        super.showVideoData(data)
        if (data == null) {
            return
        }
        if (firstLoading) {
            // Posted to the view so the jump to the top runs after the new data is handled. Only
            // the first load resets the position.
            view?.post {
                val layoutManager = recycler_view.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**
     * The page-view, time-on-page and publish events all use these params. Either value may be
     * null.
     */
    private fun buildEventParams(): HashMap<String, Any?> {
        return hashMapOf(
            "label" to tagName,
            "isevent" to tagData?.isEvent
        )
    }

    /**
     * Show tag
     */
    override fun showTodayTag(info: TodayTagInfo?) {
        hideRootLoading()
        // The tag header is shown when an image or apply text is present, and gone only when both
        // are blank.
        group_tag_info.setGone(info?.image.isNullOrBlank() && info?.applyContent.isNullOrBlank())
        tv_content.text = info?.applyContent
        // A blank tag name leaves the title and tagName from the arguments unchanged.
        if (!info?.tagName.isNullOrBlank()) {
            title_bar.setTitle(info?.tagName)
            tagName = info?.tagName
        }
        // The default top image is shown while the tag image loads.
        GlideUtils.with(iv_image_bg)
            .load(info?.image)
            .placeholder(R.drawable.today_list_top_default_img)
            .centerCrop()
            .into(iv_image_bg)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        trackAppPageView(getPageTitle(), buildEventParams())
        // Reset so each show can record its own scroll event.
        scrolled = false
        pollDisposable?.dispose()
        // The first time-on-page event fires 5 seconds after the page is shown, then one every 5
        // seconds. Any earlier timer is disposed first, so two never run together.
        pollDisposable = io.reactivex.Flowable.interval(5, 5, TimeUnit.SECONDS).subscribe {
            trackAutoAppClick(getPageTitle(), "今日信息流页面停留", buildEventParams())
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Stops time-on-page events while the page is hidden. The next show creates a new timer.
        pollDisposable?.dispose()
    }

    companion object Factory {

        fun newInstance(tagData: TodayTagEventData? = null, tagName:String? = null): TodayListFragment {
            val fragment = TodayListFragment()
            val bundle = Bundle()
            // Stored under "TAG_DATA", the key onPreCreate reads back.
            bundle.putParcelable("TAG_DATA", tagData)
            fragment.arguments = bundle
            return fragment
        }
    }

}
