/*
 * Shows one full-width advertisement image in the home feed and opens its link when tapped. bind
 * records the module, writes its id into the shared homeTrackParams, sizes the image from the
 * screen width, loads item.image through GlideUtils and records an exposure event. If the module
 * has no item, the image collapses. onClick reads the item from currentModule when tapped, routes
 * its jumpUrl by scheme through the app's URL router or WebViewActivity, and records a click
 * event.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.topic.LargeImageAdModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setHeight
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.TopicModuleLargeImageAdBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import java.util.HashMap

class LargeImageAdModuleViewHolder(
    containerView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams,
    params: ThemeParams?
) : RecyclerView.ViewHolder(containerView), View.OnClickListener {

    private var currentModule: LargeImageAdModule? = null

    private val binding: TopicModuleLargeImageAdBinding = TopicModuleLargeImageAdBinding.bind(containerView)

    // 屏幕宽度与图片高度之比
    private val aspectRatio = 1.7857143f

    /**
     * Both tracking methods send only subjectid and componentid. They read these from
     * homeTrackParams at call time, so the values reflect the last bind.
     */
    private fun trackAdClick() {
        val properties = HashMap<String, Any?>()
        properties["subjectid"] = homeTrackParams.subjectId
        properties["componentid"] = homeTrackParams.componentId
        TrackHelper.trackNativeAppClick(pageName, "点击大图广告", properties)
    }

    private fun trackAdExposure() {
        val properties = HashMap<String, Any?>()
        properties["subjectid"] = homeTrackParams.subjectId
        properties["componentid"] = homeTrackParams.componentId
        TrackHelper.trackAutoAppClick(pageName, "大图广告显示", properties)
    }

    fun bind(data: LargeImageAdModule) {
        currentModule = data
        // This is set before the item check, so a module without an item still updates the
        // component id.
        homeTrackParams.componentId = data.id?.toString()

        val item = data.item
        // With no item, nothing is loaded or tracked, and the image is collapsed to zero height.
        if (item != null) {
            // The width comes from the application context's display metrics, not from the parent
            // view's width.
            val resources = VisionApplication.from().applicationContext.resources

            // Example: for a display 1080 pixels wide, 1080 / 1.7857143 is about 604.8, which is
            // truncated to 604 pixels.
            val imageHeight = (resources.displayMetrics.widthPixels / aspectRatio).toInt()

            with(binding.image) {
                setHeight(imageHeight)

                GlideUtils.with(this).load(item.image).into(this)
                // The listener is registered only when an item exists, with 1000L passed to the
                // throttle helper. A listener left from an earlier bind finds no item in onClick
                // and returns.
                setThrottleClickListener(1000L, this@LargeImageAdModuleViewHolder)
            }

            trackAdExposure()
        } else {
            binding.image.setHeight(0)
        }
    }

    override fun onClick(v: View?) {
        // Only taps on the image are handled.
        if (v == binding.image) {
            // A module without an item returns before the click is tracked.
            val item = currentModule?.item ?: return

            // A null jumpUrl skips navigation, but the click is still tracked.
            item.jumpUrl?.let {
                // Here v is the image, so its context launches the next screen.
                with(v!!.context) {
                    when {
                        it.startsWith("brisazo://") -> {
                            val microUrl = BrisazoUrlRouter.getJumpMessage(it)
                            if (microUrl != null) {
                                // An unknown page type starts an app update check, and the intent
                                // is still launched after it.
                                if (microUrl.type == PageType.UN_KNOW) {
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                val intent = Intent().apply {
                                    putExtra("JumpMessage", microUrl)
                                }
                                NotificationCenter.launchIntents(
                                    this,
                                    VisionNavigator.createIntents(
                                        this,
                                        intent
                                    )
                                )
                            }
                        }
                        // A URL with any other scheme opens nothing, but trackAdClick still runs.
                        it.startsWith("http://") || it.startsWith("https://") -> {
                            val intent = Intent(this, WebViewActivity::class.java)
                            val webData = WebViewData.Builder(it)
                                .canShowH5Title(true)
                                .build()
                            intent.putExtra(WebViewActivity.webDataKey, webData)
                            startActivity(intent)
                        }
                    }
                }
            }
            trackAdClick()
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup, pageName: String, homeTrackParams: HomeTrackParams, params: ThemeParams?): LargeImageAdModuleViewHolder {
            val view = parent.inflateLayout(R.layout.topic_module_large_image_ad, parent, false)
            return LargeImageAdModuleViewHolder(view, pageName, homeTrackParams, params)
        }
    }
}
