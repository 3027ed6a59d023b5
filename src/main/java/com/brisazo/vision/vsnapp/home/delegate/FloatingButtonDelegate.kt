/*
 * Shows a rounded image button from a FloatingButtonModule and opens the item's jumpUrl when the
 * container is tapped. bind must run first. It stores the module and hides the container when the
 * module has no usable item. Otherwise it writes the module id into the shared homeTrackParams,
 * loads the image through Glide and logs an exposure. A tap reads the stored module, sends app
 * links through the navigator and web links to the web view, then logs a click built from the same
 * homeTrackParams plus the button title.
 */
package com.brisazo.vision.vsnapp.home.delegate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.FloatingButtonModule
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.databinding.InTopicFloatButtonBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.getJumpMessage
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.utils.launchIntents
import com.belromex.updateapp.UpdateManager
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class FloatingButtonDelegate(val containerView: ViewGroup, private val pageName: String, private val homeTrackParams: HomeTrackParams) {
    private val binding:InTopicFloatButtonBinding = InTopicFloatButtonBinding.bind(containerView)

    /**
     * Stored by bind even when the container is then hidden, so a tap always reads the latest
     * module.
     */
    private var buttonModule: FloatingButtonModule? = null

    init {
        containerView.setOnClick {
            // Leaving here when the context is not an Activity also skips click tracking.
            val activity = containerView.context as? Activity ?: return@setOnClick
            buttonModule?.item?.jumpUrl?.run {
                // App links go through the navigator, web links open in the web view
                if(startsWith("brisazo://")){
                    // A null JumpMessage launches nothing. An unknown page type launches anyway,
                    // after an update status query.
                    getJumpMessage(this)?.let {
                        if(it.type == PageType.UN_KNOW){
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val jumpIntent = Intent().apply { putExtra("JumpMessage", it) }
                        activity.launchIntents(VisionNavigator.instance.toLaunchIntents(activity, jumpIntent))
                    }
                }else if(startsWith("http://") || startsWith("https://")){
                    // Web links open WebViewActivity with page titles enabled. Other schemes open
                    // nothing but are still tracked.
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(this)
                            .canShowH5Title(true)
                            .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    activity.startActivity(intent)
                } else {}
            }
            trackClick()

        }
    }

    private fun trackClick() {
        buttonModule?.let {
            // The filled map is written to directly, so buttonname is added to whatever params
            // homeTrackParams produced; it takes the module title even when that is null.
            val map = EventTracker.fillComponentTrackParams(homeTrackParams)
            map["buttonname"] = it.title

            TrackHelper.trackNativeAppClick(pageName, "点击悬浮按钮", map)
        }
    }

    private fun trackExpose() {
        val map = EventTracker.fillComponentTrackParams(homeTrackParams)
        TrackHelper.trackAutoAppClick(pageName, "悬浮按钮展示", map)
    }

    fun hide() {
        containerView.hide()
    }

    fun bind(data: FloatingButtonModule) {
        buttonModule = data
        // True when item is null or empty. A null item makes the left side null, and null != false
        // holds, so both cases hide the container.
        if(data.item?.isEmpty() != false){
            hide()
        } else {
            // Set before trackExpose so the params filled there carry this module's id; a null id
            // stores null. The homeTrackParams instance passed to the constructor is changed in
            // place.
            homeTrackParams.componentId = data.id?.toString()
            containerView.show()
            val floatButton = binding.floatButton
            // Corner radius of 22 dp converted to pixels, e.g. 66 on a screen with density 3.
            val ceil = DensityUtils.dpToPx(containerView.context, 22f)
            // CenterCrop runs first, so the corners are rounded on the cropped image that fills
            // the view. A margin of 0 with CornerType.ALL rounds all four corners.
            val transformation = MultiTransformation<Bitmap>(
                CenterCrop(),
                RoundedCornersTransformation(ceil, 0, RoundedCornersTransformation.CornerType.ALL)
            )
            GlideUtils.with(floatButton)
                .load(data.item?.buttonImage)
                .transform(transformation)
                .into(floatButton)
            // Logged on every bind that shows the button.
            trackExpose()
        }
    }
}
