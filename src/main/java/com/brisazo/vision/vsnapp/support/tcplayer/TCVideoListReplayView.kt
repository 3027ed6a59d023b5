/*
 * An end-of-playback overlay for a video list player that shows either a follow prompt for the
 * video's author or share buttons with the title, chosen by the author's follow state. bindVideo
 * picks the branch and inflates the matching ViewStub the first time it is needed. The view
 * subscribes to EventBus follow events and calls bindVideo again so the overlay flips when the
 * author becomes followed. Registration is tied to window attachment and visibility, and clicks
 * are forwarded to two optional listeners.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.EmptyEventFour
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.belromex.nativeshare.lib.ShareChannel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class TCVideoListReplayView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet) : BaseReplayView(context, attributeSet), View.OnClickListener {
    private var shareContainer: ViewGroup? = null
    private var followContainer: ViewGroup? = null
    private var titleView: TextView? = null
    private var currentVideo: ShortVideo? = null
    private var tcReplayViewListener: TrackEventListener? = null
    private var myReplayListener: OnReplayClickListener? = null
    private lateinit var mReplayBtn: View //重新播放按钮
    private lateinit var mBackIcon: View

    init {
        // Runs during construction, before the view is attached, so registerEventBus here normally
        // does nothing and registration happens in onAttachedToWindow.
        init()
    }

    private fun init() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_video_list_replay, this)
        mReplayBtn = view.findViewById(R.id.btn_replay)
        mReplayBtn.setOnClickListener {
            // The replay click notifies the base class listener first and then this view's own
            // listener; either may be null.
            val replayListener = mOnReplayClickListener
            replayListener?.onReplay()
            myReplayListener?.onReplay()
        }
        mBackIcon = view.findViewById(R.id.tci_back)
        registerEventBus()
    }

    private fun loadBackground(url: String?, context: Context?) {
        // A null context falls back to the view's own context.
        GlideUtils.with(context ?: getContext()).load(url).centerCrop().into(findViewById<ImageView>(R.id.iv_background))
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so the isRegistered check
        // keeps repeated attach and visibility callbacks harmless.
        if (isAttachedToWindow && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun inflateShareViews() {
        // Returns early once inflated: a ViewStub replaces itself with its layout on inflate, so a
        // second lookup by the stub id would find no stub.
        shareContainer?.run {
            return
        }
        shareContainer = (findViewById<ViewStub>(R.id.share_container).inflate() as ViewGroup)
        titleView = findViewById<ViewStub>(R.id.title_view).inflate() as TextView
        findViewById<LinearLayout>(R.id.tv_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tv_wechat_friend).setOnClickListener(this)
    }

    private fun inflateFollowContainer() {
        followContainer?.run {
            return
        }
        followContainer = (findViewById<ViewStub>(R.id.follow_container).inflate() as ViewGroup)
    }

    private fun hideShareViews() {
        shareContainer?.hide()
        titleView?.hide()
    }

    private fun showShareViews() {
        shareContainer?.show()
        titleView?.show()
    }

    // 返回按钮可见时标题左边距为 0，否则为 15dp
    private fun updateTitleMargin() {
        val left = if (mBackIcon.isVisible()) 0 else DensityUtils.dp2px(context, 15f)
        (titleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = left
    }

    fun bindVideo(video: ShortVideo, context: Context? = null) {
        // Only the image URL is compared, so rebinding the same video after a follow event skips
        // the background reload. On the first call currentVideo is null, so any non-null image
        // counts as a change.
        val dataSourceChanged = video.image != currentVideo?.image
        currentVideo = video
        val author = video.author

//判断是否关注
        if (author == null || !author.isFollowed) {
            hideShareViews()
            inflateFollowContainer()
            followContainer?.show()
            findViewById<BigVAvatar>(R.id.bva_author_avatar).bind(author?.avatar, author?.vipType, false)
            findViewById<TextView>(R.id.btn_follow).setOnClickListener(this)
        } else {
            inflateShareViews()
            showShareViews()
            updateTitleMargin()
            // The follow container may never have been inflated, in which case this safe call does
            // nothing.
            followContainer?.hide()
            titleView?.text = video.title
        }

        // The context argument only affects the background load.
        if (dataSourceChanged) loadBackground(video.image, context)
    }

    fun setBackIconVisibility(visible: Boolean) {
        mBackIcon.setVisible(visible)
        updateTitleMargin()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE unregisters; VISIBLE and INVISIBLE try to register, which still requires the
        // view to be attached.
        when (visibility) {
            View.GONE -> unregisterEventBus()
            else -> registerEventBus()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEventBus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Updates the shared author object in place, then rebinds, which moves the overlay from
        // the follow prompt to the share views.
        val video = currentVideo ?: return
        video.author?.let {
            // Events for other users are ignored.
            if (event.userId != it.userId) return

            it.isFollowed = event.followed
            bindVideo(video)
        }
    }

    @Subscribe
    fun onFollowedAnchorsChanged(event: EmptyEventFour) {
        val followedAnchors = HomeFollowedAnchor.getInstance().value?.followedAnchors

        // A null or empty global list leaves the current state unchanged.
        if (followedAnchors.isNullOrEmpty()) return

        val video = currentVideo
        val author = video?.author ?: return
        val authorId = author.userId ?: return
        // This path can only mark the author as followed; an author missing from the list is never
        // reset to unfollowed.
        val index =
                followedAnchors.indexOfFirst { it.followId == authorId }
        if (index == -1) return
        // Reuses the follow handler with a built event, so the state change and rebind follow one
        // code path.
        onFollowAuthorSuccess(FollowAuthorEvent(true, authorId))
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The clicked view is matched by looking each id up again; ids that are not inflated yet
        // return null and never match.
        when (v) {
            findViewById<TextView>(R.id.btn_follow) -> {
                tcReplayViewListener?.onRetry2()
            }
            findViewById<LinearLayout>(R.id.tv_wechat) -> {
                // Share clicks report the channel label and a fixed end-of-playback tag to the
                // track listener.
                tcReplayViewListener?.onTrackEvent(ShareChannel.Wechat.getLabel(), "结束播放")
            }
            findViewById<LinearLayout>(R.id.tv_wechat_friend) -> {
                tcReplayViewListener?.onTrackEvent(ShareChannel.WechatMoments.getLabel(), "结束播放")
            }
        }
    }

    fun getTcReplayViewListener(): TrackEventListener? {
        return tcReplayViewListener
    }

    fun setTcReplayViewListener(tcReplayViewListener: TrackEventListener?) {
        this.tcReplayViewListener = tcReplayViewListener
    }

    fun getMyReplayListener(): OnReplayClickListener? {
        return myReplayListener
    }

    fun setMyReplayListener(replayListener: OnReplayClickListener?) {
        myReplayListener = replayListener
    }
}
