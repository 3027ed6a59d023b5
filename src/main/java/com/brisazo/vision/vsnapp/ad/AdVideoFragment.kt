/*
 * Plays a video ad from a URL passed in the fragment arguments and leaves the ad when playback
 * completes, when skip is tapped, or when the video is tapped and a jump link is set. newInstance
 * packs the ad's values into a Bundle, and onViewCreated reads them back, resizes the bottom area,
 * starts the player and wires the click handlers. The fragment registers itself as the player's
 * listener, but only onCompletion and onControlViewCreated act on those events. Hiding and showing
 * pause and resume the player, and the player is released on completion, on leaving by a click and
 * in onDestroyView.
 */
package com.brisazo.vision.vsnapp.ad

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.BannerType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.belromex.appframework.LazyFragmentPresenter
import kotlinx.android.synthetic.main.fragment_ad_video.*

class AdVideoFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), SuperPlayerView.SuperPlayerViewListener {

    // Set in onViewCreated before adjustLayoutHeight runs, which dereferences it with !!, so that
    // order must stay.
    private var imageBottomLayout: ConstraintLayout? = null
    private var bannerId: String? = null
    private val mHandler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.fragment_ad_video
    }

    override fun onBeforeHideCompat() {
        super.onBeforeHideCompat()

        player_view.onPause()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()

        player_view.onResume()

        // bannerId is only filled in onViewCreated, so a page view sent before then carries a null
        // bannerid.
        TrackHelper.trackAppPageView("开机广告页", mapOf("bannerid" to bannerId))
    }

    override fun onCompletion(player: SuperPlayerView, isFinished: Boolean) {
        // The safe call lets this run even after the view is gone; passing null asks the splash
        // host to continue without a jump target.
        player_view?.release()
        exitAd(null)
    }

    override fun onProgressChanged(player: SuperPlayerView, position: Int, duration: Int) {
    }

    override fun onPlayWarningVideoPlayLay(player: SuperPlayerView) {
    }

    override fun onBeforeRelease(player: SuperPlayerView) {
    }

    override fun onAfterRelease(player: SuperPlayerView) {
    }

    override fun onFirstFrameRender(player: SuperPlayerView, isRendered: Boolean) {
    }

    override fun onReplay(player: SuperPlayerView, isReHappen: Boolean) {
    }

    override fun onPlay(player: SuperPlayerView) {
    }

    override fun onError(player: SuperPlayerView, errorCode: Int) {
    }

    override fun onPlayBegin(player: SuperPlayerView, isAutoPlay: Boolean) {
    }

    override fun onPause(player: SuperPlayerView, isPauseInBack: Boolean, isPauseByNet: Boolean) {
    }

    override fun onResume(player: SuperPlayerView, isResumeInFront: Boolean, isResumeByNet: Boolean) {
    }

    override fun onStartLoading() {
    }

    override fun onContinuePlay(player: SuperPlayerView) {
    }

    override fun onShowNetChangeTipView(player: SuperPlayerView) {
    }

    override fun onCreateDanmaku(danmuParser: master.flame.danmaku.danmaku.model.BaseDanmaku) {
    }

    // Returns silently when detached; a SplashActivity host continues its launch flow with the
    // given URL, and any other host is simply closed.
    private fun exitAd(jumpUrl: String? = null) {
        val host = activity ?: return

        if (host is SplashActivity) {
            host.handleLaunchTarget(jumpUrl)
        } else {
            host.finish()
        }
    }

    override fun onControlViewCreated(playerView: SuperPlayerView, controlView: BaseController) {
        // Hides the player's own controls so the ad responds only to its skip button and video tap
        // area.
        controlView.setVisible(false)
    }

    companion object {
        fun newInstance(
            video: String, jumpUrl: String,
            keyId: String, bannerDescription: String?, flowBelongsTo: String?
        ): AdVideoFragment {
            val fragment = AdVideoFragment()
            val bundle = Bundle()
            bundle.putString(KEY_VIDEO, video)
            bundle.putString(KEY_JUMP_URL, jumpUrl)
            bundle.putString(KEY_ID, keyId)
            bundle.putString(KEY_AD_DESCRIPTION, bannerDescription)
            bundle.putString(KEY_AD_FLOW_BELONGS_TO, flowBelongsTo)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * newInstance and onViewCreated must use these same keys, or the arguments come back null.
         */
        private var KEY_VIDEO = "key_video"
        private var KEY_JUMP_URL = "key_jump_url"
        private var KEY_ID = "key_id"
        private var KEY_AD_DESCRIPTION = "key_ad_description"
        private var KEY_AD_FLOW_BELONGS_TO = "key_ad_flowBeLongsTo"
    }

    private fun adjustLayoutHeight() // 屏幕高宽比大于 16:9 时，底部布局高度设为 160dp
    {
        val screenWidth = resources.displayMetrics.widthPixels.toFloat() // 屏幕宽度
        val screenHeight = resources.displayMetrics.heightPixels // 屏幕高度
        // screenWidth is a Float, so this is float division: a 1080x2340 screen gives about 2.17,
        // above 16/9 (about 1.78), so the bottom area becomes 160dp, while 1080x1920 gives exactly
        // 16/9 and keeps its height.
        val videoRatio = screenHeight / screenWidth // 屏幕高宽比
        if (videoRatio > 16f / 9f) {
            val params = imageBottomLayout!!.layoutParams as ConstraintLayout.LayoutParams
            params.height = DensityUtils.dpToPx(requireContext(), 160f)
            imageBottomLayout!!.layoutParams = params
        }
    }

    private fun setupClickListeners(
        jumpUrl: String?,
        id: String?,
        bannerDescription: String?,
        flowBelongsTo: String?
    ) {
        // Skip leaves the ad first and then releases the player, then records the skip with the
        // banner id, description and flow values.
        start_ad_skip.setOnDelayClickListener(1000) {
            exitAd(null)
            player_view.release()

            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("点击跳过")
                setTitle("开机广告页")
                put("bannerid", id)
                put("bannerdescription", bannerDescription)
                put("flowBelongsTo", flowBelongsTo)
            }.track()
        }

        // The tap does nothing unless the online flag allows it; an allowed tap always reports the
        // banner click and tracks the event, but only leaves the ad when jumpUrl is non-blank,
        // otherwise the video keeps playing.
        video_ad.setOnDelayClickListener(2000) {
            activity?.let {
                if (!OnlineConfigFlags.isEnableClickSplashAdJump(it)) {
                    return@let
                }

                InitHelper.reportBannerClick(type = BannerType.BOOTSCREEN, bannerId = id)
                if (!jumpUrl.isNullOrBlank()) {
                    exitAd(jumpUrl)
                    player_view.release()
                }
                SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                    setEventName("点击广告")
                    setTitle("开机广告页")
                    put("bannerid", id)
                    put("bannerdescription", bannerDescription)
                    put("flowBelongsTo", flowBelongsTo)
                }.track()
            }
        }
    }

    private fun playVideo(videoRes: String) {
        val model = SuperPlayerModel()
        model.videoURL = videoRes

        // Auto-play is set before playWithMode, and this fragment is attached as the listener
        // afterwards so completion can close the ad.
        player_view.setVideoRenderModel(0)
        player_view.setEnableOnlyWifiPlay(false)
        player_view.setSuperPlayerModel(model)
        player_view.setAutoPlay(true)
        player_view.playWithMode()
        player_view.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageBottomLayout = view.findViewById(R.id.image_bottom)
        bannerId = arguments?.getString(KEY_ID)
        adjustLayoutHeight()
        // The video URL is required; missing arguments or a missing key throw here before anything
        // plays.
        val videoUrl = arguments?.getString(KEY_VIDEO)!!
        playVideo(videoUrl)
        val jumpUrl = arguments?.getString(KEY_JUMP_URL)
        val id: String? = arguments?.getString(KEY_ID)
        val bannerDescription = arguments?.getString(KEY_AD_DESCRIPTION)
        val flowBelongsTo = arguments?.getString(KEY_AD_FLOW_BELONGS_TO)
        setupClickListeners(jumpUrl, id, bannerDescription, flowBelongsTo)
    }

    override fun onDestroyView() {
        // Releases the player before the view is torn down; the safe call covers a view that is
        // already cleared.
        player_view?.release()
        super.onDestroyView()
    }

}
