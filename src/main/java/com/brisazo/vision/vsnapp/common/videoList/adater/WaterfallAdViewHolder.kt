package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveBanner
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.databinding.ItemHomeWaterfallAdBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import java.lang.ref.WeakReference

/**
 * **banner广告**的viewHolder
 */
class WaterfallAdViewHolder(
    itemView: View,
    adapter: HomeFlowVideoAdapter
) : RecyclerView.ViewHolder(itemView), ItemVisibilityHolder {

    /**
     * 缓存的**adapter**
     */
    private val adapterRef = WeakReference(adapter)
    /**
     * 横向海报的占比
     */
    private val landscapeRatio = 1.77777778f
    /**
     * 竖向海报的占比
     */
    private val portraitRatio = 0.8f

    /**
     * 视图绑定
     */
    private val _binding = ItemHomeWaterfallAdBinding.bind(itemView)

    /**
     * 绑定的实体类
     */
    private var banner: NLiveBanner? = null

    init {
        itemView.setOnDelayClickListenerLambda {
            // If the view's context is not an Activity, the click does nothing at all, including
            // tracking.
            banner?.let { currentBanner ->
                val activity = itemView.context as? Activity ?: return@let
                currentBanner.jumpUrl?.let { jumpUrl ->
                    if (jumpUrl.startsWith("brisazo://")) {//应用内协议
                        val message = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                        // When no jump message is resolved, nothing is launched, but the click is
                        // still tracked below.
                        if (message != null) {
                            // An unknown page type also queries the update status, and the launch
                            // below still goes ahead.
                            if (message.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val data = Intent()
                            data.putExtra("JumpMessage", message)
                            val intents = VisionNavigator.instance.buildLaunchIntents(activity, data)
                            LaunchDispatcher.launchIntents(activity, *intents)
                        }
                    } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                        //外链
                        val intent = Intent(activity, WebViewActivity::class.java)
                        val data = WebViewData.Builder(jumpUrl)
                            .canShowH5Title(true)
                            .build()
                        intent.putExtra(WebViewActivity.webDataKey, data)
                        activity.startActivity(intent)
                    }
                }
                // Tracked on every click of a bound banner, whatever the jumpUrl is, even null or
                // another scheme.
                getAdapter()?.trackBannerClick(currentBanner)
            }
        }
    }

    fun bind(item: NLiveBanner) {
        // Must be assigned before bindCover, which reads the banner field.
        banner = item
        bindCover()
        val labelText = item.labelText
        //是否显示label
        if (!labelText.isNullOrBlank()) {
            _binding.adLabel.show()
            _binding.adLabel.setText(item.labelText)
        } else {
            // Hiding on a blank label stops a recycled holder from showing the previous banner's
            // label.
            _binding.adLabel.hide()
        }
    }

    override fun onHidden() {
        banner?.run {
            isTrackShown = false
        }
    }

    /**
     * The position is ignored. Reports the bound banner as shown through the adapter and sets
     * isTrackShown, so it is reported again only after onHidden clears it.
     */
    override fun setPosition(position: Int?) {
        banner?.run {
            getAdapter()?.trackBannerShown(this)
            isTrackShown = true
        }
    }

    /**
     * A null banner gives false, so an unbound holder is never treated as waiting to be reported.
     */
    override fun isItemVisible(): Boolean {
        return banner?.run {
            isTrackShown == false
        } ?: false
    }

    /**
     * 根据图片地址加载图片
     */
    private fun bindCover() {
        banner?.run {
            val imageUrl = getImageUrl(this)
            // Applied before the load so the image view already has the banner's aspect ratio.
            applyRatio()

            val ratio = getRatio(this)
            val margin = FlowVideoItemDecoration.sideMargin
            // With a sideMargin of 360, a wide banner requests 360 by 202 (360 / 1.7777778
            // truncated), and a tall one requests 360 by 450 (360 / 0.8).
            val imageHeight = margin / ratio
            GlideUtils.with(_binding.adImage)
                .load(imageUrl)
                .override(FlowVideoItemDecoration.sideMargin.toInt(), imageHeight.toInt())
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(_binding.adImage)
        }
    }

    /**
     * 设置图片的比例
     */
    private fun applyRatio() {
        banner?.run {
            val ratio = getRatio(this)
            val constraintSet = ConstraintSet()
            // Cloning keeps the layout's existing constraints, so only the image ratio changes.
            constraintSet.clone(_binding.contentLayout)
            // Passed as a decimal string such as 1.7777778 or 0.8, which ConstraintLayout reads as
            // width over height.
            constraintSet.setDimensionRatio(R.id.ad_image, ratio.toString())
            constraintSet.applyTo(_binding.contentLayout)
        }
    }

    /**
     * 获取图片的地址
     */
    private fun getImageUrl(banner: NLiveBanner): String? {
        val imageInfo = banner.imageInfo
        // Falls back to banner.image when imageInfo or its url is missing.
        return if (imageInfo == null || imageInfo.url == null) {
            banner.image
        } else {
            imageInfo.url
        }
    }

    /**
     * 获取图片的比例（宽/高）
     */
    private fun getRatio(banner: NLiveBanner): Float {
        return if (isWide(banner)) {
            landscapeRatio
        } else {
            portraitRatio
        }
    }

    /**
     * 是否是宽图，如果不是，则是竖向图片
     */
    private fun isWide(banner: NLiveBanner): Boolean {
        val imageInfo = banner.imageInfo
        // Missing imageInfo counts as wide. Missing width or height counts as 0, so equal or
        // absent sizes count as wide too, while 600 by 800 counts as tall.
        return if (imageInfo == null) {
            true
        } else {
            val width = imageInfo.width ?: 0
            val height = imageInfo.height ?: 0
            return width >= height
        }
    }

    /**
     * 获取缓存的Adapter
     */
    private fun getAdapter(): HomeFlowVideoAdapter? {
        // The adapter is held weakly, so this can be null once it is gone, and tracking calls are
        // then skipped.
        return adapterRef.get()
    }
}
