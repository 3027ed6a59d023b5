/*
 * Shows a share dialog for a short video: a bill view with publish time, author, title, topic and
 * cover, plus a bottom row with share channels and video actions (favorite, dislike, playback
 * speed). The companion show packs the share, video, page name, tracking map and flag into
 * arguments, which readShareArgument reads back. onBottomActionsCreated and onBillViewCreated
 * create the two view bindings that the later methods read. Favoriting flips video.isFavorited
 * locally, sends it through relationApi, and then either confirms (icon, toast, EventBus post,
 * dismiss) or flips it back. The share-channel overrides run the base behaviour first and then
 * send a click event, but only when a page name was given.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.video.CollectionParam
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.ktx.*
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.common.fullscreen.widght.ShortVideoHolder
import com.brisazo.vision.vsnapp.databinding.BillShareBottomContainerLayoutVideoBinding
import com.brisazo.vision.vsnapp.databinding.FragmentShareImmersiveBinding
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.dialog.showChangeVideoSpeedDialog
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * 沉浸式分享弹窗
 */
class ImmersiveShareFragment : BaseBillShareFragment() {

    /**
     * Video from the arguments. When it is null, no video details or cover are bound, favoriting
     * does nothing, and tracking sends null video fields.
     */
    private var video: ShortVideo? = null

    /**
     * An empty or blank page name turns off share-click tracking in trackShareClick.
     */
    private var pageName = ""

    private var sensorParams: HashMap<String, Any>? = null

    /**
     * When true, the video action group is shown and the share title is hidden; see
     * initBottomAction and the two style overrides.
     */
    private var showVideoAction = false

    /**
     * Read again on each access. It is null when the held callback is not a BillShareCallback;
     * pause, play and the speed text are then skipped, and the speed dialog receives null.
     */
    private val listener: BillShareCallback?
        get() = getShareCallback() as? BillShareCallback

    /**
     * Holds the pending favorite request so that a newer request or onDestroyView can cancel it.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    private lateinit var binding5: FragmentShareImmersiveBinding

    private lateinit var bottomActionsBinding: BillShareBottomContainerLayoutVideoBinding

    override fun getBillLayoutRes(): Int = R.layout.fragment_share_immersive

    override fun getBottomLayoutRes(): Int = R.layout.bill_share_bottom_container_layout_video

    override fun readShareArgument() {
        super.readShareArgument()
        video = arguments?.getParcelable("key_video")
        pageName = arguments?.getString("key_page_name") ?: ""
        // Unchecked cast; a missing key or a value of another type leaves sensorParams null.
        sensorParams = arguments?.getSerializable("key_sensor_param") as? HashMap<String, Any>
        showVideoAction = arguments?.getBoolean("key_show_video_action", false) ?: false
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        // Needs onBillViewCreated to have bound binding5 already, since binding5 is lateinit.
        binding5.iconImage.setImageBitmap(bitmap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the favorite callbacks from running after the views are gone.
        disposable?.dispose()
    }

    override fun onBottomActionsCreated(actions: ViewGroup) {
        bottomActionsBinding = BillShareBottomContainerLayoutVideoBinding.bind(actions)
    }

    override fun onBillViewCreated(billLayout: View) {
        binding5 = FragmentShareImmersiveBinding.bind(billLayout)
        // Only the static fields are bound here. The cover waits for layout in adjustBillPadding,
        // because its size depends on layoutContent's width.
        video?.also { video ->
            binding5.tvTime.text = video.publishDateTime.toString("yyyy-MM-dd HH:mm:ss")
            val author = video.author
            binding5.ivAvatarV.bind(author?.avatar, author?.vipType ?: 0, false)
            binding5.tvUser.text = author?.nickname
            bindTitle(video)
            bindTopic(video)
        }
        // Reads bottomActionsBinding, so onBottomActionsCreated must already have run; otherwise
        // the lateinit access throws.
        initBottomAction()
    }

    private fun bindTitle(video: ShortVideo) {
        binding5.tvTitle.text = video.title
    }

    private fun bindCover(video: ShortVideo) {
        val ctx = context ?: return
        val cover = video.image
        if (cover.isNullOrEmpty()) {
            binding5.coverGroup.gone()
        } else {
            binding5.coverGroup.visible()

            val tabletMode = ctx.isTabletDevice()
            val isLandscape = VideoProgressHelper.isLandscape(video)
            val imageWidth: Int
            val imageHeight: Int
            if (isLandscape) {
                // A landscape cover spans the content width minus one side margin on each side.
                // The margin is a dimension resource on tablets and 7dp on phones.
                imageWidth = binding5.layoutContent.width - (if (tabletMode) ctx.dimenPx(R.dimen.global_left_margin) else ctx.dp2px(7f)) * 2
                // Height is derived from width; for example, a 550px width gives 550 / 1.71875 =
                // 320px.
                imageHeight = (imageWidth / LandscapeCoverAspectRatio).toInt()
            } else {
                // A portrait cover has a fixed width, 128dp on tablets and 64dp on phones; a 160px
                // width gives a height of 160 / 0.8 = 200px.
                imageWidth = ctx.dp2px(if (tabletMode) 128f else 64f)
                imageHeight = (imageWidth / CoverAspectRatio).toInt()
            }

            binding5.root.findViewById<ImageView>(R.id.iv_cover).updateSize(imageWidth, imageHeight)

            GlideUtils.with(binding5.root.findViewById<ImageView>(R.id.iv_cover))
                .load(cover)
                .centerCrop()
                .into(binding5.root.findViewById<ImageView>(R.id.iv_cover))
        }
    }

    private fun bindTopic(video: ShortVideo) {
        val title = video.topic?.title
        if (title.isNullOrEmpty()) {
            binding5.llTopicContainer.gone()
        } else {
            binding5.llTopicContainer.visible()
            binding5.tvInfo.text = title
        }
    }

    /**
     * A null context counts as a tablet, which makes getBillTopMargin use the base value.
     */
    private fun isTablet(): Boolean {
        val ctx = context ?: return true
        return ctx.isTabletDevice()
    }


    /**
     * On phones the bill is a fixed 148dp wide, and its height is width / 0.6727273, so it is
     * taller than wide. Tablets keep the base layout. In both cases the cover is bound once
     * layoutContent has a nonzero width.
     */
    override fun adjustBillPadding(availableHeight: Int, topOffset: Int, billViewWrapper: View) {
        val ctx = context ?: return
        if (isTablet()) {
            super.adjustBillPadding(availableHeight, topOffset, billViewWrapper)
        } else {
            val billWidth = ctx.dp2px(148f)
            val billHeight = (billWidth / 0.6727273f).toInt()
            binding5.layoutContent.updateSize(billWidth, billHeight)

            val bottomOffset = ctx.dp2px(getBillTopMargin() + billBottomPadding)
            // For example, with availableHeight 1000px and bottomOffset 120px, a 1100px bill is
            // taller than the 880px left and gets the bottom padding; a 700px bill keeps its
            // padding unchanged.
            if (billHeight > availableHeight - bottomOffset) {
                val padding = ctx.dp2px(billBottomPadding)
                billViewWrapper.setPadding(billViewWrapper.paddingLeft, billViewWrapper.paddingTop, billViewWrapper.paddingRight, padding)
            }
            nestedScrollView.updateWidth(billWidth)
        }
        video?.also {
            // the cover size depends on the measured bill width
            binding5.layoutContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes with width 0 are skipped. The listener stays registered until
                    // a pass with a real width binds the cover, and then removes itself so the
                    // binding runs once.
                    if (binding5.layoutContent.width != 0) {
                        bindCover(it)
                        binding5.layoutContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    private fun initBottomAction() {
        // These views are nullable in the binding; calls on missing ones are skipped.
        bottomActionsBinding.shareTitle?.setVisible(!showVideoAction)
        bottomActionsBinding.bottomActions.apply {
            llCollectionContainer?.onClick { requestFavorite() }
            // Sets the icon from the current isFavorited before any click happens.
            refreshCollectionIcon()

            // Throttled to one click per 1000ms. Each accepted click shows the toast and
            // dismisses, and reports the dislike only when the video and its id exist.
            llDislikeContainer?.clickThrottle(1000L) {
                AppToast.showToast("感谢您的反馈，我们将减少此类内容的推荐")
                video?.also { video ->
                    video.id?.also {
                        TopicDataParser.dislikeAdById(it.toInt().toString())
                    }
                }
                dismissAllowingStateLoss()
            }

            refreshSpeedText()

            // The dialog is shown on parentFragmentManager rather than on this fragment's own
            // manager, so the dismiss right after does not take it down.
            llSpeedContainer?.onClick {
                showSpeedDialog()
                listener?.pause()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun applyBillStyle() {
        super.applyBillStyle()
        // Runs after super, so showVideoAction sets the group's visibility last; applyLinkStyle
        // below does the same.
        bottomActionsBinding.bottomActions.groupVideoAction?.setVisible(showVideoAction)
    }

    override fun applyLinkStyle() {
        super.applyLinkStyle()
        bottomActionsBinding.bottomActions.groupVideoAction?.setVisible(showVideoAction)
    }

    private fun requestFavorite() {
        video?.apply {
            // Optimistic flip: null counts as not favorited and becomes true. The icon is
            // refreshed only once the server answers or the flip is reverted.
            isFavorited = isFavorited?.not() ?: true
            listener?.play(this)
        }
        onFavoriteRequested()
    }

    /**
     * Sends the already-flipped isFavorited to the server, so CollectionParam carries the new
     * desired state. Logged-out users get the login dialog instead, and the local flip made just
     * before is reverted.
     */
    private fun onFavoriteRequested() {
        val video = video ?: return
        if (UserHelper.isLoginUser2()) {
            // Cancels any earlier favorite request still pending, so only the latest answer is
            // applied.
            disposable?.dispose()
            val observer = object : WrapSingleObserver<Result<Any>>() {

                override fun onFailure(code: Int, message: String?) {
                    // A failed request reverts the local flip.
                    toggleFavoriteState()
                }

                override fun onValue(value: Optional<Result<Any>>) {
                    val result = value.orNull()
                    // An empty Optional or a non-success result also reverts the flip.
                    if (result != null && result.isSuccess) {
                        finishFavoriteAction()
                    } else {
                        toggleFavoriteState()
                    }
                }
            }
            // Sends the already-flipped value. The request runs on the io scheduler, and the
            // answer is delivered on the main thread because the callbacks touch views.
            HttpApiFactory.relationApi.addCollection(CollectionParam(video.id, video.isFavorited))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(observer)
            disposable = observer
        } else {
            toggleFavoriteState()
            // The login dialog is hosted on childFragmentManager, inside this fragment.
            LoginDialogFragment.showLoginFragment(childFragmentManager)
        }
    }

    // reverts the optimistic favorite toggle
    private fun toggleFavoriteState() {
        video?.apply {
            // Here null counts as favorited and becomes false. For non-null values this undoes the
            // flip made in requestFavorite, then redraws the icon.
            isFavorited = !(isFavorited ?: true)
            refreshCollectionIcon()
        }
    }

    private fun showSpeedDialog() {
        showChangeVideoSpeedDialog(parentFragmentManager, listener)
    }

    /**
     * Phones use a fixed 25. adjustBillPadding passes this value through dp2px, so it is in dp.
     */
    override fun getBillTopMargin(): Float {
        return if (isTablet()) super.getBillTopMargin() else 25f
    }

    /**
     * Within this file it is called only after a successful server answer. The toast text follows
     * the new state, so true gives 收藏成功.
     */
    fun finishFavoriteAction() {
        val video = video ?: return
        refreshCollectionIcon()
        AppToast.showToast(if (video.isFavorited == true) "收藏成功" else "取消收藏")
        // Posts the updated video, wrapped in a ShortVideoHolder, on the default EventBus for any
        // subscribers.
        EventBus.getDefault().post(ShortVideoHolder(video))
        dismissAllowingStateLoss()
    }

    private fun refreshCollectionIcon() {
        // Returns without change when the icon view or the context is absent.
        val iconCollection = bottomActionsBinding.bottomActions.iconCollection ?: return
        val ctx = context ?: return
        video?.also { video ->
            iconCollection.apply {
                // A null isFavorited is drawn as not favorited.
                val isFavorited = video.isFavorited ?: false

                val res = if (isFavorited) {
                    R.color.fullscreen_collection_icon_selected
                } else {
                    R.color.immersive_collection_icon_unselected
                }
                setTextColor(ContextCompat.getColor(ctx, res))
                text = if (isFavorited) {
                    ctx.getString(R.string.icon_collection_collected)
                } else {
                    ctx.getString(R.string.icon_collection_uncollected)
                }
            }
        }
    }

    private fun refreshSpeedText() {
        val mSpeedText = bottomActionsBinding.bottomActions.tvVideoSpeed ?: return
        val listener = listener ?: return
        val speed = listener.getSpeed()
        // Normal speed shows just 倍速; a speed of 1.5 gives 1.5倍速.
        mSpeedText.text = (if (speed == 1f) "" else "$speed") + "倍速"
    }

    override fun copyLink(share: Share?) {
        super.copyLink(share)
        trackShareClick("复制链接")
    }

    override fun onSavePhoto(share: Share) {
        super.onSavePhoto(share)
        trackShareClick("保存到相册")
    }

    override fun onWechatClicked() {
        super.onWechatClicked()
        trackShareClick("微信聊天")
    }


    override fun onWechatFriendClicked(view: View) {
        super.onWechatFriendClicked(view)
        trackShareClick("朋友圈")
    }

    private fun trackShareClick(channel: String) {
        // Without a page name, no event is sent.
        if (pageName.isBlank()) {
            return
        }
        val video = video
        EventBuilder("NativeAppClick").apply {
            setTitle(pageName)
            setEventName("分享")
            put("videoid", video?.id)
            put("sharechannel", channel)
            put("sharetype", "分享弹窗")
            put("videotitle", video?.title)
            put("traceid", video?.traceId)
            put("authorUserId", video?.author?.userId)
            put("authorname", video?.author?.nickname)
            put("media", "视频")
            // A missing current time is formatted as 0.
            put("videocurrenttime", TimeFormatter.formatDuration(video?.currentTimeSecond ?: 0))
            // The caller's parameters are added after the fixed keys.
            putAll(sensorParams)
        }.track3()
    }

    companion object Launcher {

        private const val LandscapeCoverAspectRatio = 1.71875f
        private const val CoverAspectRatio = 0.8f
        private const val TAG = "ImmersiveShareFragment"

        /**
         * Does nothing when the manager or the share is null, or when an ImmersiveShareFragment is
         * already registered under TAG; this keeps the dialogs from stacking.
         */
        fun show(fm: FragmentManager?, share: Share?, video: ShortVideo, pageName: String? = null,
                sensorParams: HashMap<String, Any>? = null, showVideoAction: Boolean = false,
                listener: BillShareCallback? = null
        ) {
            if (fm == null || share == null) return

            val current = fm.findFragmentByTag(TAG)
            if (current is ImmersiveShareFragment) return

            val fragment = ImmersiveShareFragment()
            // The callback is set on the instance, not stored in the arguments.
            fragment.setShareCallback(listener)
            fragment.arguments = Bundle().apply {
                putParcelable("share", share)
                putParcelable("key_video", video)
                putString("key_page_name", pageName)
                putSerializable("key_sensor_param", sensorParams)
                putBoolean("key_show_video_action", showVideoAction)
            }

            try {
                // Exceptions from show, such as a manager whose state is already saved, are logged
                // rather than thrown.
                fragment.show(fm, TAG)
            } catch (e: Exception) {
                LogUtil.e(e.message, e)
            }
        }
    }
}
