/*
 * Shows a bottom-anchored dialog for one short video. It hosts a child comment-list fragment and
 * adds a like button, a share button and a hint bar that opens the comment editor. The show entry
 * point stores the video and a time string in the arguments, and readArguments loads them back,
 * preferring saved state. A like tap flips the local state, posts a LikeEvent on EventBus and
 * sends the new flag to the server, while onLikeSuccess applies LikeEvents for the same video id,
 * including the ones this fragment posts itself. EventBus registration runs from onCreate to
 * onDestroyView, and the caller's listener supplies the player view for playback-time tracking.
 */
package com.brisazo.vision.vsnapp.immersive.fragment

import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.google.gson.JsonObject
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.event.LikeEvent
import com.brisazo.vision.vsnapp.helper.ShareHelper
import com.brisazo.vision.vsnapp.helper.ViewHelper
import com.brisazo.vision.vsnapp.support.sharesdk.ShareDialog
import com.brisazo.vision.vsnapp.support.sharesdk.ShareListener
import com.brisazo.vision.vsnapp.tracker.ShareTracker
import com.brisazo.vision.vsnapp.videodetail.newcomment.VideoDialogCommentFragment
import com.brisazo.vision.vsnapp.videodetail.tracker.CommentTracker
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.FragmentUtils
import kotlinx.android.synthetic.main.fragment_immersive_comment.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.schedulers.Schedulers

/**
 * Description：沉浸式详情评论页
 */
class ImmersiveCommentFragment : DialogFragment() {

    /**
     * Reuses a dialog already registered under the tag instead of stacking a second one. Its
     * arguments and listener are replaced, and it is shown only if not already added.
     */
    companion object {
        fun show(fragmentManager: FragmentManager, video: ShortVideo, time: String, immersiveCommentListener: ImmersiveCommentListener) {
            val oldFragment = fragmentManager.findFragmentByTag(DIALOG_COMMENT_TAG)
            val fragment = if (oldFragment is ImmersiveCommentFragment) oldFragment else ImmersiveCommentFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(KEY_VIDEO, video)
                putString(KEY_VIDEO_TIME, time)
            }
            fragment.listener = immersiveCommentListener
            // When the dialog is already added, only its arguments and listener change here,
            // because the video and time fields are read in onCreateView and keep their values
            // until the view is created again.
            if (!fragment.isAdded) fragment.show(fragmentManager, DIALOG_COMMENT_TAG)
        }

        /**
         * The same keys are used for the arguments and for the saved instance state.
         */
        private const val KEY_VIDEO_TIME: String = "KEY_VIDEO_TIME"
        private const val KEY_VIDEO: String = "KEY_VIDEO"
        private const val DIALOG_COMMENT_TAG: String = "tag_comment_tag"
    }

    private var video: ShortVideo? = null
    private var listener: ImmersiveCommentListener? = null
    /**
     * Passed as the source for comment counting and edit tracking, and empty when no time was
     * supplied.
     */
    private var time = ""

    /**
     * The page label used in share, video-time and comment tracking.
     */
    val pageName: String
        get() = "竖版全屏页"

    private var commentFragment: VideoDialogCommentFragment? = null
    fun getCommentFragment(): VideoDialogCommentFragment? = commentFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_immersive_comment, container, false)
        // The arguments must be read here, before onViewCreated runs initViews, because the child
        // fragment and the like state are built from the video field.
        readArguments(savedInstanceState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adjust-resize lets the dialog shrink above the keyboard, and the hidden state keeps the
        // keyboard closed when the dialog opens.
        configureSoftInput()
        initViews()
    }

    private fun initViews() {
        // The child fragment is set up first so that the hint-bar click can reach it through
        // getCommentFragment.
        initCommentFragment()
        initClickListeners()
        refreshLikeState()
    }

    private fun initClickListeners() {
        tv_hint_send.setOnClickListener {
            getCommentFragment()?.openCommentEditor()
            trackEdit("底部评论框")
        }
        iv_like.setOnClickListener {
            // The like state is changed inside the callback attached to the like animator rather
            // than directly on the tap.
            ViewHelper.createLikeAnimator(iv_like).apply {
                this.addListener(AnimatorCallbackListener().apply {
                    setCallback {
                        val isDigged = video?.isDigged ?: false
                        video?.isDigged = !isDigged
                        video?.let {
                            // The new count comes from ViewHelper.toggleLikeCount, which is given
                            // the already flipped state, the count view and the old count.
                            it.diggCount = ViewHelper.toggleLikeCount(video?.isDigged ?: false, tv_like_num, video?.diggCount ?: 0)
                        }
                        ViewHelper.setLikeIcon(video?.isDigged ?: false, iv_like)
                        // A blank ShortVideo stands in when video is null, and nothing is tracked
                        // unless the listener returns a player view.
                        reportVideoTime(video ?: ShortVideo())
                        // The event carries the video id, the author id, the new state and the new
                        // count, so other subscribers for this video can sync their like state.
                        EventBus.getDefault().post(LikeEvent(video?.id ?: 0, video?.author?.userId ?: "", video?.isDigged ?: false, video?.diggCount ?: 0))
                        sendLike(video?.isDigged ?: false, video?.id ?: 0)
                    }
                })
            }.start()
        }
        video_detail_icon_foward.setOnClickListener { showShareDialog() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeSuccess(event: LikeEvent) {
        // Events for other videos are ignored, and with no video the null id never matches.
        if (video?.id != event.videoId) return
        video?.isDigged = event.digged
        video?.diggCount = event.diggCount
        ViewHelper.setLikeCount(tv_like_num!!, video?.diggCount ?: 0)
        ViewHelper.setLikeIcon(video?.isDigged ?: false, iv_like!!)
    }

    private fun showShareDialog() {
        ShareDialog.show(childFragmentManager, ShareHelper.createShareData(video ?: ShortVideo(), VisionApplication.getInstance()), object : ShareListener {
            override fun onItemClick(itemName: String) {
                // The share platform name becomes a tracking label: WeChat chat, Moments, or, for
                // any other item, saving the video.
                val ch = when (itemName) {
                    Wechat.NAME -> "微信聊天"
                    WechatMoments.NAME -> "朋友圈"
                    else -> "保存视频"
                }
                trackShare("分享弹窗", ch)
            }
            override fun onShareSuccess(map: HashMap<String, Any>?) {
                AppToast.showToast("分享成功")
            }
            // Share errors and cancels are ignored, so only success shows a toast.
            override fun onShareError(result: HashMap<String, out Any>) {}
            override fun onShareCancel(result: HashMap<String, out Any>) {}
        })
    }

    fun trackShare(shareType: String, shareChannel: String) {
        // Nothing is tracked when no video was passed in.
        video?.also { ShareTracker.trackShare(this.pageName, shareType, shareChannel, it) }
    }

    private fun refreshLikeState() {
        ViewHelper.setLikeIcon(video?.isDigged ?: false, iv_like)
        ViewHelper.setLikeCount(tv_like_num, video?.diggCount ?: 0)
    }

    private fun sendLike(isLike: Boolean, id: Long) {
        // The body is a JSON object with the new state, for example {"flag":true} after a like.
        val json = JsonObject().apply { addProperty("flag", isLike) }
        ApiClient.getVideoApi()
                .likeVideo(id, RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {}
                })
    }

    fun reportVideoTime(target: Any) {
        listener?.getPlayerView()?.let {
            if (target is ShortVideo) {
                // The player's current time is converted with toInt, so a fractional time such as
                // 12.8 seconds is stored as 12.
                target.currentTimeSecond = it.currentTime.toInt()
                ShareTracker.trackVideo(target, this.pageName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    private fun configureSoftInput() {
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun initCommentFragment() {
        val tag = "VideoDialogCommentFragment"
        // After recreation the existing child is found by its tag; otherwise a new one is created,
        // and that path requires video to be non-null.
        commentFragment = childFragmentManager.findFragmentByTag(tag) as? VideoDialogCommentFragment ?: let {
            VideoDialogCommentFragment.newInstance(video!!.id ?: 0, VideoDialogCommentFragment.getCommentDialogDetail(), video ?: ShortVideo())
        }
        // Closing the comment list dismisses the whole dialog.
        commentFragment?.setCloseAction { dismiss() }
        // The callback reads pageName, time and video through getters, so it always sees the
        // fragment's current values.
        commentFragment?.setCountCallback(object : VideoDialogCommentFragment.SensorListener {
            override val pageName: String
                get() = this@ImmersiveCommentFragment.pageName
            override val source: String
                get() = time
            override val video: ShortVideo?
                get() = this@ImmersiveCommentFragment.video
        })
        FragmentUtils.addFragment(childFragmentManager, commentFragment, tag, true)
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the arguments, which are used only on first creation,
        // when savedInstanceState is null.
        val args = savedInstanceState ?: arguments
        video = args?.getParcelable(KEY_VIDEO)
        time = args?.getString(KEY_VIDEO_TIME) ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_VIDEO, video)
        outState.putString(KEY_VIDEO_TIME, time)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized in onStart, when the dialog's window exists, and it is pinned to the
        // bottom at full width with a fixed height from resources.
        dialog?.window?.run {
            this.setGravity(Gravity.BOTTOM)
            this.setLayout(WindowManager.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.immersive_comment_height))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The host's listener is released whenever the dialog's view is destroyed.
        listener?.release()
        EventBus.getDefault().unregister(this)
    }

    fun trackEdit(typeEdit: String) {
        CommentTracker.trackEdit("", video, typeEdit, time)
    }

    override fun getTheme() = R.style.ImmersiveCommentDialog

    /**
     * The host implements this interface: getPlayerView supplies the playback position for
     * tracking, and release is called when the view is destroyed.
     */
    interface ImmersiveCommentListener {
        fun release()
        fun getPlayerView(): SuperPlayerView?
    }
}
