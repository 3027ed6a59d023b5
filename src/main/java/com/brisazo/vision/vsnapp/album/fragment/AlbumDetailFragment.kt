/*
 * Shows one album's detail page: it loads the album through AlbumDetailPresenter, fills the
 * collapsing header from the returned info, and embeds a child video list fragment. Subscription
 * state lives in a LiveData that drives both subscribe icons. Toggling subscription either sends
 * the request or opens a login dialog; a later login event reloads the album and then subscribes.
 * A one-shot layout listener waits for the first laid-out info, fixes the app bar height, and only
 * then attaches the offset listener that fades the toolbar title and icon while the header
 * collapses.
 */
package com.brisazo.vision.vsnapp.album.fragment

import com.belromex.appframework.LazyFragmentPresenter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.follow.SubParam
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.ImageLoader
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.contract.AlbumDetailView
import com.brisazo.vision.vsnapp.album.tracker.AlbumTracker
import com.brisazo.vision.vsnapp.album.data.AlbumSaveVideoParams
import com.brisazo.vision.vsnapp.album.presenter.AlbumDetailPresenter
import com.brisazo.vision.vsnapp.album.video.AlbumDetailVideoFragment
import com.brisazo.vision.vsnapp.util.format
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.helper.PageTracker
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.appbar.AppBarStateChangeListener
import com.belromex.appframework.BaseFragmentPresenter
import com.belromex.appframework.PlaybackController
import com.belromex.appframework.event.LoginEvent
import com.belromex.appframework.widget.ProgressContent
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.fragment_album_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the AlbumDetailView the presenter reports to, and coordinates header layout,
 * subscription and the embedded video list.
 */
@NBSInstrumented
class AlbumDetailFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), AlbumDetailView {

    /**
     * Measured app bar height in pixels; 0 means not yet measured, and the offset listener ignores
     * scroll events until it is set.
     */
    private var appBarHeight: Int = 0
    /**
     * Height of the album name view, read on the first real scroll; 0 tells the offset listener
     * that collapseRange has not been computed yet.
     */
    private var nameHeight: Float = 0f
    private var collapseRange: Float = 0f

    /**
     * Light-status-bar flag is only in the collapsed set, so status bar icons turn dark when the
     * header collapses to the light toolbar.
     */
    internal var expandedUiFlags: Int = 0
    internal var collapsedUiFlags: Int = 0

    // Set after a login so the album is subscribed once it has been reloaded
    private var pendingSubscribe: Boolean = false
    /**
     * Raised by showAlbumInfo and consumed by the layout listener, so the app bar is measured only
     * after album content has been laid out.
     */
    internal var infoLoaded: Boolean = false

    /**
     * Call sites cast presenter to AlbumDetailPresenter, so this must keep returning that type.
     */
    override fun getPresenter(): BaseFragmentPresenter<*> {
        return createPresenter()
    }

    private var appBarListener: AppBarStateChangeListener? = null
    private var videoFragment: AlbumDetailVideoFragment? = null
    var albumInfo: AlbumDetailInfo? = null
    /**
     * Null when the fragment has no arguments, "" when the argument is absent; every load call is
     * skipped only in the null case.
     */
    private var albumId: String? = ""
    /**
     * Null and false both render as not subscribed, and a null value also makes the next toggle a
     * subscribe.
     */
    private val subscribedState = MutableLiveData<Boolean>()
    private val videoFragmentTag = "videoFragmentTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Instrumentation begin and end calls wrap each lifecycle callback in this class.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        subscribedState.observe(this, Observer { show -> updateSubscribeIcons(show == true) })
        // The status bar is made transparent here; onViewCreated then pushes the toolbar and cover
        // image down by the status bar height.
        PageTracker.setTransparentStatusBar(activity!!)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.brisazo.vision.vsnapp.album.fragment.AlbumDetailFragment")
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_album_detail, container, false).also { NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, container, "com.brisazo.vision.vsnapp.album.fragment.AlbumDetailFragment") }
    }

    fun createPresenter(): AlbumDetailPresenter {
        return AlbumDetailPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        expandedUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        collapsedUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        
        // albumId must be read before setupVideoFragment, which passes it to a new video fragment.
        albumId = arguments?.getString("ALBUM_ID", "")
        albumId?.let { (presenter as AlbumDetailPresenter).loadAlbum(it) }
        setupClickListeners()

        setupVideoFragment()
        observeAppBarLayout()

        // Toolbar margin is replaced by the offset while the image margin is increased by it,
        // keeping the image's layout margin below the status bar.
        val offset = PageTracker.getStatusBarHeight(activity!!.applicationContext)
        (album_toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = offset
        (album_img.layoutParams as ViewGroup.MarginLayoutParams).topMargin += offset
    }

    /**
     * Fills both the expanded header and the collapsed toolbar name, then resumes a subscribe that
     * was deferred by a login.
     */
    override fun showAlbumInfo(info: AlbumDetailInfo) {
        infoLoaded = true
        albumInfo = info
        subscribedState.value = info.isSubscribe
        ImageLoader.with(activity!!).load(info.cover).centerCrop().into(album_img)
        album_name.text = info.name
        tool_album_name.text = info.name
        album_des.text = info.description
        video_num_tv.text = info.videoCount.format()
        video_play_num_tv.text = info.playCount.format()
        video_sub_num_tv.text = info.followCount.format()
        // With no cover, the blurred header background falls back to a local placeholder image.
        if (info.cover.isNullOrEmpty()) {
            ImageLoader.with(activity!!).load(R.mipmap.icon_me_plachholder_huo)
                    .transform(BlurTransformation(25, 10))
                    .into(app_bar_gb)
        } else {
            ImageLoader.with(activity!!).load(info.cover)
                    .transform(BlurTransformation(25, 10))
                    .into(app_bar_gb)
        }
        showContent()
        // The flag is read and cleared before any request, so one login produces at most one
        // subscribe, and none if the reloaded album is already subscribed.
        val resumeSubscribe = pendingSubscribe
        pendingSubscribe = false
        if (resumeSubscribe && !info.isSubscribe) {
            requestSubscribe(true)
        }
    }

    /**
     * State, toast and follow count change only after the server accepts the request; callback,
     * used for tracking, runs only on success.
     */
    private fun requestSubscribe(subscribe: Boolean, callback: ((Boolean) -> Unit)? = null) {
        val param = SubParam(subscribe)
        // A null albumId is sent as an empty id rather than skipping the request.
        ApiClient.getCommentApi().subscribeAlbum(albumId ?: "", param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<Any?>() {
                    override fun onData(t: Any?) {
                        subscribedState.value = subscribe
                        AppToast.showToast(if (subscribe) "订阅成功" else "取消订阅")
                        callback?.invoke(subscribe)
                        updateFollowCount(subscribe)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // The failure may arrive after the fragment has detached; the toast is
                        // shown only while an activity is attached.
                        activity?.let {
                            AppToast.showToast(message ?: it.getString(com.brisazo.vision.vsnapp.R.string.request_error))
                        }
                    }
                })
    }

    /**
     * Adjusts the cached count locally instead of reloading; for example 12 followers becomes 13
     * after subscribing and 11 after unsubscribing.
     */
    private fun updateFollowCount(subscribe: Boolean) {
        albumInfo?.let {
            if (subscribe) it.followCount += 1 else it.followCount -= 1
            // The safe call skips the text update when the view is not available.
            video_sub_num_tv?.text = it.followCount.format()
        }
    }

    /**
     * Keeps the toolbar icon and the header icon in the same image and selected state.
     */
    private fun updateSubscribeIcons(subscribe: Boolean) {
        val subscribeIcon = if (subscribe) R.drawable.icon_subscribed else R.drawable.icon_subscribing
        tool_bt_sub_img.setImageResource(subscribeIcon)
        tool_bt_sub_img.isSelected = subscribe
        sub_img.setImageResource(subscribeIcon)
        sub_img.isSelected = subscribe
    }

    private fun setupVideoFragment() {
        // Reuses a video fragment already registered under the tag, as after recreation, so a
        // duplicate is not added.
        val existFragment = PlaybackController.findFragment(childFragmentManager, videoFragmentTag)
        videoFragment = if (existFragment != null && existFragment is AlbumDetailVideoFragment) {
            existFragment
        } else {
            AlbumDetailVideoFragment.newInstance(albumId)
        }
        PlaybackController.commitFragment(childFragmentManager, videoFragment, videoFragmentTag)
        updateHistoryWatch()
    }

    /**
     * Hides the hint when the list is null, empty or has no entry for this album; otherwise shows
     * the title of the matching saved video.
     */
    private fun updateHistoryWatch() {
        val list = videoFragment?.setupRefreshLayout()
        if (list == null || list.isEmpty()) {
            history_watch_tv.hide()
            return
        }
        val params = findWatchedVideo(list)
        params?.let {
            history_watch_tv.show()
            history_watch_tv.text = "上次观看到 《${it.videoTitle}》"
        } ?: let {
            history_watch_tv.hide()
        }
    }

    private fun findWatchedVideo(list: ArrayList<AlbumSaveVideoParams>?): AlbumSaveVideoParams? {
        // Returns the first saved entry whose albumId equals this page's album, or null.
        return list?.find { it.albumId == albumId }
    }

    @Subscribe
    fun afterLoginEvent(event: LoginEvent) {
        // Any logged-in event reloads the album; showAlbumInfo then completes the subscribe using
        // the reloaded state.
        if (event.loggedIn) {
            // The flag is cleared by the next reload through showAlbumInfo, which checks it once.
            pendingSubscribe = true
            albumId?.let { (presenter as AlbumDetailPresenter).loadAlbum(it) }
        }
    }

    private fun observeAppBarLayout() {
        album_app_bar.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    // Pins the app bar to its measured height once the album info has been laid out
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (infoLoaded) {
                infoLoaded = false
                appBarHeight = album_app_bar.measuredHeight
                // Fixing the measured height as an explicit value keeps the header size stable for
                // later scroll calculations.
                album_app_bar.layoutParams.height = appBarHeight
                attachAppBarListener()
                album_app_bar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        }
    }

    private fun setupClickListeners() {

        album_title_left.setOnClickListener {
            activity?.finish()
        }

        tool_bt_sub_img.setOnClickListener {
            toggleSubscribe()
        }

        sub_img.setOnClickListener {
            toggleSubscribe()
        }

        // Retry from the error view reloads the same album.
        album_detail_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                albumId?.let { (presenter as AlbumDetailPresenter).loadAlbum(it) }
            }
        })
    }

    /**
     * Logged-out users only get the login dialog; the subscribe that follows login comes from
     * afterLoginEvent.
     */
    private fun toggleSubscribe() {
        if (UserHelper.isLoginUser()) {
            // Requests the opposite of the current state: true or false becomes false or true, and
            // null becomes true.
            requestSubscribe(subscribedState.value != true) { value -> AlbumTracker.trackSubscribe(getPageName(), albumInfo, value) }
        } else {
            LoginDialogFragment.show(childFragmentManager) { }
        }
    }


    /**
     * Resets the cached sizes so a newly attached listener recomputes collapseRange on its first
     * scroll.
     */
    private fun attachAppBarListener() {
        val minHeight = activity!!.resources.getDimension(R.dimen.tool_bar_height)
        nameHeight = 0f
        collapseRange = 0f
        appBarListener = object : AppBarStateChangeListener() {
            // Only fully expanded and fully collapsed states change the back text color and status
            // bar flags; intermediate states leave them as they were.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        album_title_left.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                        activity!!.window.decorView.systemUiVisibility = expandedUiFlags
                    }
                    State.COLLAPSED -> {
                        album_title_left.setTextColor(ContextCompat.getColor(context!!, R.color.color_333333))
                        activity!!.window.decorView.systemUiVisibility = collapsedUiFlags
                    }
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                // Skips scrolling before measurement and while the progress container shows
                // loading or error.
                if (appBarHeight == 0 || album_detail_progress_content.isLoading() || album_detail_progress_content.isShowingError()) return
                if (nameHeight == 0f) {
                    nameHeight = album_name.height.toFloat()
                    // Scrollable distance before the toolbar is reached; for example 600 app bar
                    // minus 150 toolbar minus 60 status bar gives 390.
                    collapseRange = appBarHeight - minHeight - PageTracker.getStatusBarHeight(context!!)
                }
                // Alpha grows with scroll: with a 390 range, an offset of -195 gives 0.5 and -390
                // gives 1.
                tool_album_name.alpha = Math.abs(verticalOffset) / collapseRange
                tool_bt_sub_img.alpha = Math.abs(verticalOffset) / collapseRange
            }
        }
        album_app_bar.addOnOffsetChangedListener(appBarListener)
    }

    /**
     * Called from onDestroyView so the app bar no longer holds the listener once the view is gone.
     */
    private fun detachAppBarListener() {
        album_app_bar.removeOnOffsetChangedListener(appBarListener)
        appBarListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registration in onViewCreated, so the fragment receives login events only
        // while its view exists.
        EventBus.getDefault().unregister(this)
        detachAppBarListener()
    }

    /**
     * Page name passed to the subscribe tracking call.
     */
    private fun getPageName(): String {
        return "专辑详情页"
    }

    override fun showLoading() {
        album_detail_progress_content.showLoading()
    }

    override fun showError() {
        album_detail_progress_content.showError()
    }

    /**
     * Called by showAlbumInfo; the offset listener relies on this container leaving its loading
     * and error states.
     */
    fun showContent() {
        album_detail_progress_content.showContent()
    }
    companion object

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.brisazo.vision.vsnapp.album.fragment.AlbumDetailFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.brisazo.vision.vsnapp.album.fragment.AlbumDetailFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.brisazo.vision.vsnapp.album.fragment.AlbumDetailFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.brisazo.vision.vsnapp.album.fragment.AlbumDetailFragment")
    }

}
