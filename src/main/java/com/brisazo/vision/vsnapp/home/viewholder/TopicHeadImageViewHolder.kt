/*
 * Displays a single full-width header image for a topic page, opens its jump link on click, and
 * reports shows and clicks. Sizes are fixed once at construction from the display width. bind
 * stores the banner, which the click handler and onScrolled read later. onScrolled turns the
 * page's scroll offset into a below/above-threshold switch. It tells the registered SwitchListener
 * only when that state changes, and only for banners that carry navigation info.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

/**
 * 头图（banner 样式头部图片）
 */
class TopicHeadImageViewHolder(
    override val containerView: View,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val screenWidth: Int
    private val imageHeight: Int
    private var imageView: ImageView? = null
    private var thresholdPx: Int
    private var isAboveThreshold: Boolean = false
    private var scrollListener: SwitchListener? = null
    private var banner: NLiveBanner? = null

    init {
        val metrics = VisionApplication.from().applicationContext.resources.displayMetrics
        screenWidth = metrics.widthPixels
        // 图片的宽高比
        imageHeight = (screenWidth / 2.0833333f).toInt()
        // This value is overwritten at the end of init by 81dp plus the status bar height.
        thresholdPx = 200
        // The cast fails unless the item view is itself an ImageView.
        imageView = containerView as ImageView
        imageView?.setOnSafeClickListener {
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(banner?.jumpUrl)
            // A link that yields no jump message skips navigation, but the click is still reported
            // below.
            if (jumpMessage != null) {
                val context = VisionApplication.from().applicationContext
                // An unknown page type also starts an update status query, and navigation still
                // goes ahead afterwards.
                if (jumpMessage.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent().apply {
                    putExtra("JumpMessage", jumpMessage)
                }
                val intents = VisionNavigator.buildIntents(context, intent)
                NotificationCenter.LaunchDispatcher.launchIntents(context, intents)
            }
            HomeTrackReporter.trackHeaderBannerClick(getPageTitle(), banner, homeTrackParams)
        }
        thresholdPx = DensityUtils.dp2px(containerView.context, 81f) + StatusBarHelper.getStatusBarHeight(containerView.context)
    }

    private fun getPageTitle(): String {
        return homeTrackParams.pageTitle ?: ""
    }

    fun bind(model: NLiveBanner) {
        banner = model
        imageView?.apply {
            // 设置图片高度
            layoutParams = layoutParams.apply {
                width = screenWidth
                height = imageHeight
            }
            val options = com.bumptech.glide.load.resource.bitmap.CenterCrop()
            val thumbnailRequest = GlideApp.with(this).load(R.drawable.global_place_video_vertical).transform(options)
            // The placeholder drawable is loaded as a thumbnail with the same CenterCrop, so it
            // shows until the real image arrives.
            GlideApp.with(this).load(model.image).thumbnail(thumbnailRequest).transform(options).into(this)
            HomeTrackReporter.trackHeaderBannerShown(getPageTitle(), model, homeTrackParams)
        }
    }

    fun onScrolled(scrollY: Int) {
        if (banner?.navigationInfo == null) {
            return
        }

        // This is true while scrollY is under the threshold. For example, with a threshold of 300,
        // scrollY 120 gives true and 350 gives false. Because isAboveThreshold starts false, the
        // first scroll below the threshold fires the listener with true.
        val temp = scrollY < thresholdPx
        if (isAboveThreshold != temp) {
            isAboveThreshold = temp
            scrollListener?.onSwitchChanged(isAboveThreshold)
        }
    }

    fun setScrollListener(scrollListener: SwitchListener?) {
        this.scrollListener = scrollListener
    }
}
