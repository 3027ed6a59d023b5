/*
 * Shows a splash advertisement image and decides how the user leaves it: automatically after a
 * delay, by tapping skip, or by tapping the image. onViewCreated reads the ad fields from the
 * arguments Bundle written by newInstance, loads the image, wires both click handlers and may
 * schedule a timed exit on the shared handler. Every exit goes through navigateAfterAd, which
 * passes control back to a SplashActivity host and finishes any other host. The skip handler and
 * onDestroy clear the handler so that a pending timed exit does not run later.
 */
package com.brisazo.vision.vsnapp.ad

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.BannerType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.LazyFragmentPresenter

/**
 * 开屏广告
 */
class AdImageFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    /**
     * Bottom area under the ad image; it is assigned in onViewCreated before adjustBottomHeight
     * reads its layout params.
     */
    private lateinit var imageBottomLayout: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.fragment_ad_image
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        // Reports the page view with the banner id that onViewCreated read from the arguments.
        TrackHelper.trackAppPageView("开机广告页", mapOf("bannerid" to bannerId))
    }

    /**
     * Filled from the arguments in onViewCreated; it stays null if the id key is absent.
     */
    private var bannerId: String? = null

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending timed exit posted by navigateToMain so it cannot run after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun navigateAfterAd(targetUrl: String? = null) {
        val hostActivity = activity
        // A SplashActivity host receives the target URL, which is null for skip or timeout. A null
        // activity means the fragment is detached, so nothing happens. Any other host is finished.
        when (hostActivity) {
            is SplashActivity -> hostActivity.handleLaunchTarget(targetUrl)
            null -> return
            else -> hostActivity.finish()
        }
    }

    private fun adjustBottomHeight() {
        //屏幕宽
        val screenWidth = resources.displayMetrics.widthPixels
        //屏幕高
        val screenHeight = resources.displayMetrics.heightPixels
        // Only screens taller than the ratio get the taller bottom area. For example, 1080x2340
        // gives 2.17, so the area becomes 160dp, while 1080x1800 gives 1.67 and keeps the layout's
        // own height.
        val isLight = screenHeight.toFloat() / screenWidth > 1.7777778f
        if (isLight) {
            val layoutParams = imageBottomLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = DensityUtils.dp2px(requireContext(), 160f)
            imageBottomLayout.layoutParams = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageBottomLayout = view.findViewById(R.id.image_bottom)
        adjustBottomHeight()

        val image = arguments?.getString(imageKey)
        val jumpUrl = arguments?.getString(jumpUrlKey)
        val description = arguments?.getString(descriptionKey)
        val flowBelongsTo = arguments?.getString(flowKey)
        bannerId = arguments?.getString(idKey)

        // The image argument must be present; the non-null assertion throws if it is missing.
        loadAdImage(image!!)

        bindAdClicks(jumpUrl, bannerId, description, flowBelongsTo)
        // With the env module off, the timed exit is always scheduled. With it on, a null, blank
        // or "0" banner id leaves the page open until the user taps skip or the image.
        if (!AppUtil.isEnvModuleEnabled()) {
            navigateToMain(bannerId)
        } else {
            if (bannerId.isNullOrBlank() || bannerId == "0") {
                // 无有效广告 id 时不自动跳转
            } else {
                navigateToMain(bannerId)
            }
        }
    }

    private fun loadAdImage(image: String) {
        val imageView = requireView().findViewById<ImageView>(R.id.image_ad)
        // A numeric string is loaded as a local resource id and anything else as a URL or path.
        // For example, "12345" loads a resource, while a web address is fetched by Glide.
        val resId = image.toIntOrNull()
        if (resId != null) {
            GlideUtils.with(this).load(resId).dontAnimate().into(imageView)
        } else {
            GlideUtils.with(this).load(image).dontAnimate().into(imageView)
        }
    }

    private fun bindAdClicks(jumpUrl: String?, bannerId: String?, description: String?, flowBelongsTo: String?) {
        // Skip leaves at once with no target URL, then clears the handler so the scheduled timed
        // exit cannot navigate a second time. It then tracks the skip, sending an empty string
        // when flowBelongsTo is null.
        requireView().findViewById<TextView>(R.id.start_ad_skip).setOnDelayClickListener(1000) {
            navigateAfterAd(null)
            handler.removeCallbacksAndMessages(null)
            val skipBuilder: SensorsDataHelper.EventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
            skipBuilder.setEventName("点击跳过")
            skipBuilder.setTitle("开机广告页")
            skipBuilder.put("bannerid", bannerId)
            skipBuilder.put("bannerdescription", description)
            skipBuilder.put("flowBelongsTo", flowBelongsTo ?: "")
            skipBuilder.track3()
        }

        requireView().findViewById<ImageView>(R.id.image_ad).setOnDelayClickListener(2000) {
            // When the fragment is detached, or the remote flag disables ad-click jumps, the tap
            // does nothing: no click is reported or tracked.
            val activity = activity ?: return@setOnDelayClickListener
            if (!OnlineConfigFlags.isEnableClickSplashAdJump(activity)) {
                return@setOnDelayClickListener
            }
            InitHelper.reportBannerClick(bannerType = BannerType.BOOTSCREEN, bannerId = bannerId)
            // A blank jump URL still reports and tracks the click but stays on the page, leaving
            // any scheduled timed exit in place.
            if (!jumpUrl.isNullOrBlank()) {
                navigateAfterAd(jumpUrl)
                handler.removeMessages(0)
            }

            val sensorBuilder: SensorsDataHelper.EventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
            sensorBuilder.setEventName("点击推荐广告")
            sensorBuilder.setTitle("开机广告页")
            sensorBuilder.put("bannerid", bannerId)
            sensorBuilder.put("bannerdescription", description)
            sensorBuilder.put("flowBelongsTo", flowBelongsTo)
            sensorBuilder.track3()
        }
    }

    /**
     * Shared by the timed exit, the skip handler and onDestroy.
     */
    val handler: Handler = Handler()

    // 3 秒后自动离开广告页
    private fun navigateToMain(bannerId: String?) {
        // The bannerId parameter is not read; after 3000 ms the page is left with no target URL.
        handler.postDelayed({
            navigateAfterAd(null)
        }, 3000)
    }


    companion object factory {
        /**
         * These keys are shared by newInstance and onViewCreated, which must use the same strings
         * for the arguments to be found.
         */
        private var imageKey: String = "key_image"
        private var jumpUrlKey: String = "key_jumpUrl"
        private var idKey: String = "key_id"
        private var descriptionKey: String = "key_ad_description"
        private var flowKey: String = "key_ad_flowBeLongsTo"

        /**
         * image, jumpUrl and id are non-null here, so fragments built through this method satisfy
         * the image assertion in onViewCreated.
         */
        fun newInstance(image: String, jumpUrl: String, id: String, description: String?, flowBeLongsTo: String?): AdImageFragment {
            val fragment = AdImageFragment()
            val args = Bundle()
            args.putString(imageKey, image)
            args.putString(jumpUrlKey, jumpUrl)
            args.putString(idKey, id)
            args.putString(descriptionKey, description)
            args.putString(flowKey, flowBeLongsTo)
            fragment.arguments = args
            return fragment
        }
    }
}
