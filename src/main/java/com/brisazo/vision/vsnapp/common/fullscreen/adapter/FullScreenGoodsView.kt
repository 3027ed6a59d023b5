/*
 * Binds one video's goods data into an inflated layout: title with an optional tag prefix, price
 * block, promotion label and struck-through original price. Tapping the container opens the goods
 * link and reports a click. Goods exposure is reported once per exposed flag, and setExposed lets
 * the owner reset it. openGoodsDetailLink sends app-scheme links through the router and web links
 * to the in-app web view.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import com.brisazo.vision.ktx.setThrottleClickListener

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.databinding.InImmersiveGoodsLayoutBinding
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.common.factory.FullScreenTracker
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

@NBSInstrumented
class FullScreenGoodsView(
    private val container: ViewGroup,
    private val tracker: FullScreenTracker
) : GoodsFilter, View.OnClickListener {

    private var currentVideo: ShortVideo? = null
    private var exposed = false
    /**
     * The binding is made over the container itself, which is the inflated root.
     */
    private val binding = InImmersiveGoodsLayoutBinding.bind(container)

    init {
        // The view itself listens for clicks on the whole container, registered through
        // setThrottleClickListener with 1000 ms.
        container.setThrottleClickListener(1000L, this)
    }

    /** 隐藏商品信息区域 */
    fun hide() {
        container.hide()
    }

    /** 跳转到商品详情页 */
    private fun openGoodsLink() {
        // Returns without opening or reporting when there is no video, no goods, or the context is
        // not an Activity.
        val video = currentVideo ?: return
        val goods = video.goods ?: return
        val activity = container.context as? Activity ?: return
        goods.detailLink?.let { openGoodsDetailLink(activity, it) }

        // Reported even when detailLink is null and nothing opened.
        currentVideo?.let { tracker.reportGoodsClick(it) }
    }

    /** 控制价格信息是否可见 */
    private fun setPriceVisible(visible: Boolean) {
        binding.textView4.setVisible(visible)
        binding.amountView.setVisible(visible)
        binding.textView3.setVisible(visible)
    }

    /** 上报曝光（仅首次） */
    private fun trackExposure() {
        // Each bind calls this, but only the first call after the flag is cleared reports; a later
        // bind of another video does not report unless setExposed(false) is called in between.
        if (exposed) return
        val video = currentVideo ?: return
        video.goods ?: return
        // Set before reporting, so a re-entrant call cannot report twice.
        exposed = true
        tracker.reportGoodsExposure(video)
    }

    /** 设置曝光状态（用于外部重置） */
    fun setExposed(exposed: Boolean) {
        // Passing true suppresses the next exposure report; false allows one more.
        this.exposed = exposed
    }

    /** 绑定视频数据并更新商品信息 */
    fun bind(data: ShortVideo) {
        // Stored before the filter check, so a hidden container still holds the latest video.
        currentVideo = data
        val goods = data.goods
        if (goods == null || !GoodsFilter.hasTitleAndLink(data)) {
            hide()
            return
        }

        container.show()

        // 商品标题
        binding.textView2.text = if (goods.tagName.isNullOrBlank()) {
            goods.title
        } else {
            "${goods.tagName} | ${goods.title}"
        }

        // 是否展示价格信息
        if (!goods.isHaveOriginAmount()) {
            setPriceVisible(false)
        } else {
            setPriceVisible(true)

            // 营销标签
            binding.textView4.apply {
                // Hidden first because the views are reused across binds; otherwise an old label
                // would stay on a video with no promotion.
                hide()
                if (!goods.promotionName.isNullOrBlank()) {
                    show()
                    text = goods.promotionName
                }
            }

            // 当前价格
            binding.amountView.text = "${(goods.amount ?: 0).formatNum()}${goods.unitName}"

            // 原始价格
            binding.textView3.apply {
                hide()
                if (goods.isHaveOriginAmount()) {
                    show()
                    text = "${goods.originAmount?.formatNum()}${goods.unitName}"
                    // The flag is added to the existing paint flags, so other text flags are kept.
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }

        // 首次展示时上报曝光
        trackExposure()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only the container itself triggers navigation.
        if (v == container) {
            openGoodsLink()
        }
    }
}

/**
 * Opens a goods detail link: app links through the router, web links in the in-app web view;
 * links of any other scheme open nothing.
 */
internal fun openGoodsDetailLink(activity: Activity, detailLink: String) {
    when {
        detailLink.startsWith("brisazo://") -> {
            // A link the router cannot parse into a jump message opens nothing.
            val jumpMessage = UrlRouter.getJumpMessage(detailLink)
            if (jumpMessage != null) {
                // The update status query runs in addition to the launch below, not in place of
                // it.
                if (jumpMessage.type == PageType.UN_KNOW) {
                    // 未知跳转类型，检查应用更新
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                // The jump message travels as the "JumpMessage" extra, and the navigator turns it
                // into the intents to launch.
                NotificationCenter.LaunchDispatcher.launchIntents(activity,
                    VisionNavigator.instance.buildIntents(activity, Intent().apply {
                        putExtra("JumpMessage", jumpMessage)
                    }))
            }
        }

        detailLink.startsWith("http://") || detailLink.startsWith("https://") -> {
            val intent = Intent(activity, WebViewActivity::class.java)
            // The web page is told it may show the page's own title.
            val webViewData = WebViewData.Builder(detailLink)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            activity.startActivity(intent)
        }
    }
}
