/*
 * Displays one free-template image, and on tap opens the item's jump URL and reports a click
 * event. A factory in the companion inflates the layout, lets the caller configure the holder,
 * then attaches the view. onInitView wires the image tap to jump, and onBind sizes and loads the
 * image. jump picks a destination by URL scheme: app-scheme links go through BrisazoUrlRouter and
 * VisionNavigator, and web links open WebViewActivity. Tracking data set through setTrackInfo is
 * read only when a click is reported, so it must be set before the user taps.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.FreeModuleItem
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setViewSize
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.FreeTemplateItemBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class FreeModuleViewHolder(view: View) : BaseViewHolder2<FreeModuleItem>(view) {

    companion object CREATOR : IViewHolder.Factory<FreeModuleViewHolder> {
        /**
         * The configuration callback l runs before attachView, so fields it sets, such as the
         * tracking info, are already in place when the view is attached; passing null skips
         * configuration.
         */
        override fun create(parent: ViewGroup, l: ((FreeModuleViewHolder) -> Unit)?): FreeModuleViewHolder {
            val view = parent.inflateLayout(R.layout.free_template_item)
            val holder = FreeModuleViewHolder(view)

            l?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

    private lateinit var binding: FreeTemplateItemBinding
    private var pageName: String? = null
    private var trackParams: HomeTrackParams? = null

    /**
     * Returns without navigating or tracking when the view has no context or the bound item has no
     * jumpUrl. For an unrecognised scheme, or an app link the router cannot resolve, nothing opens
     * but the click is still tracked.
     */
    private fun jump() {
        val context = getView().context ?: return
        val jumpUrl = data?.jumpUrl ?: return

        if (jumpUrl.startsWith("brisazo://")) {
            val msg = BrisazoUrlRouter.getJumpMessage(jumpUrl)
            msg?.let {
                // Page types this version does not know trigger an update check
                if (it.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                // Navigation still goes ahead after an unknown page type: the parsed message is
                // put under the JumpMessage extra, and VisionNavigator builds the launch intent
                // from it.
                val intent = Intent().apply {
                    putExtra("JumpMessage", it)
                }
                val navIntent = VisionNavigator.getIntent(context, intent)
                NotificationCenter.launch(context, navIntent)
            }
        } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
            val intent = Intent(context, WebViewActivity::class.java)
            // This local data shadows the bound item; it describes the web page handed to
            // WebViewActivity, with the page's own title allowed to show.
            val data = WebViewData.Builder(jumpUrl)
                    .canShowH5Title(true)
                    .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            context.startActivity(intent)
        }
        trackClick()
    }

    private fun trackClick() {
        // Tracking is skipped unless the page name, the tracking params and the bound item are all
        // present, which keeps the non-null assertions below from throwing.
        if (trackParams == null || pageName == null || data == null) {
            return
        }
        val params = trackParams!!
        val data = data!!
        // When no base map can be built the event starts from an empty map, so it still carries
        // url and, for course items, courseid.
        val hashMap = EventTracker.buildHomeTrackMap(params) ?: hashMapOf()
        hashMap["url"] = data.jumpUrl
        if (data.isCourse()) {
            hashMap["courseid"] = data.jumpId
        }
        TrackHelper.trackNativeAppClick(pageName!!, "点击自由模板的图片", hashMap)
    }

    override fun onInitView(view: View) {
        binding = FreeTemplateItemBinding.bind(view)
        // Taps go through throttleClick with an interval argument of 2000 and then start jump.
        binding.imageView.throttleClick(2000L) {
            jump()
        }
    }

    fun setTrackInfo(pageName: String?, trackParams: HomeTrackParams?) {
        this.pageName = pageName
        this.trackParams = trackParams
    }

    override fun onBind(data: FreeModuleItem?) {
        // A null item throws at this assertion; the size from shownWidth and shownHeight is
        // applied before the image request starts.
        data!!
        binding.imageView.setViewSize(data.shownWidth, data.shownHeight)
        GlideUtils.with(binding.imageView)
                .load(data.image)
                .into(binding.imageView)
    }
}
