package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.FreeModule
import com.brisazo.data.topic.FreeModuleItem
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.getDimenPx
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onThrottleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.TopicModuleFooterMoreBinding
import com.brisazo.vision.vsnapp.home.adapter.FreeTemplateRowHolder
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

/**
 * pageName and homeTrackParams are given to each inner row holder through setPageInfo and are used
 * for every tracking event here. bind changes fields on homeTrackParams, so any other holder of
 * the same object sees componentId and componenttype change.
 */
class FreeTemplateModuleViewHolder(
    private val containerView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), ViewCallback {

    /**
     * Holds the last module passed to bind, and the click handlers read their jump URL from it. It
     * is set even when the row is hidden because its list is empty.
     */
    private var currentModule: FreeModule? = null

    private val binding: TopicModuleFooterMoreBinding = TopicModuleFooterMoreBinding.bind(containerView)

    /**
     * Each adapter element is a List<FreeModuleItem> shown by one FreeTemplateRowHolder. Each row
     * holder the adapter creates receives pageName and homeTrackParams.
     */
    private val contentAdapter = RSimpleAdapter<List<FreeModuleItem>, RViewHolder<List<FreeModuleItem>, FreeTemplateRowHolder>>({ parent, _ ->
        RViewHolder(FreeTemplateRowHolder.create(parent) {
            it.setPageInfo(pageName, homeTrackParams)
        })
    })

    init {
        val context = itemView.context
        // The same 13dp value is used for both the top and bottom title margins.
        val marginTop = context.dp2px(13f)

        binding.levelTitle.apply {
            // Registers this holder as the title bar's ViewCallback, which leads to onViewReady.
            // bindTitle sets it again on every bind.
            listener = this@FreeTemplateModuleViewHolder
            setTitleTopMargin(marginTop)
            setTitleBottomMargin(marginTop)
        }

        binding.rvContentContainer.apply {
            layoutManager = LinearLayoutManager(itemView.context)
            setHasFixedSize(true)
            // The outer feed does the scrolling, so nested scrolling is off and the inner list
            // does not take scroll gestures.
            isNestedScrollingEnabled = false
            adapter = contentAdapter
            setBackgroundColor(Color.WHITE)
            val margin = itemView.context.getDimenPx(R.dimen.global_left_margin)
            // Only the horizontal padding is replaced with the global left margin; the existing
            // top and bottom padding are kept.
            setPadding(margin, paddingTop, margin, paddingBottom)
        }
    }

    /**
     * Handles the footer click by routing footer.moreJumpUrl, which can differ from the
     * module-level moreJumpUrl that onViewReady routes.
     */
    private fun handleMoreClick() {
        val context = itemView.context as Activity
        val jumpUrl = currentModule?.footer?.moreJumpUrl

        // With no URL there is no navigation and no click event.
        if (jumpUrl.isNullOrEmpty()) return

        when {
            jumpUrl.startsWith("brisazo://") -> {
                val microUrl = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                // If the router cannot parse the URL, nothing is launched, but the click is still
                // tracked below.
                if (microUrl != null) {
                    // An unknown page type starts an app update check, and the intent is still
                    // built and launched after it.
                    if (microUrl.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }

                    val intent = Intent().apply {
                        putExtra("JumpMessage", microUrl)
                    }
                    NotificationCenter.launchIntents(context, VisionNavigator.createIntents(context, intent))
                }
            }
            // A URL with any other scheme matches no branch, so nothing opens, but trackMoreClick
            // still runs.
            jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://") -> {
                val intent = Intent(context, WebViewActivity::class.java)
                val webData = WebViewData.Builder(jumpUrl)
                    .canShowH5Title(true)
                    .build()
                intent.putExtra(WebViewActivity.webDataKey, webData)
                context.startActivity(intent)
            }
        }
        trackMoreClick()
    }

    private fun trackExposure() {
        val properties = EventTracker.fillComponentTrackParams(homeTrackParams)
        TrackHelper.trackAutoAppClick(pageName, "自由模板出现在屏幕上", properties)
    }

    private fun trackMoreClick() {
        val properties = EventTracker.fillComponentTrackParams(homeTrackParams)
        TrackHelper.trackNativeAppClick(pageName, "查看更多", properties)
    }

    private fun bindTitle(module: FreeModule) = with(binding.levelTitle) {
        val moreText = module.moreText
        // Example: hasMore true with non-empty moreText but no moreJumpUrl gives false, so the
        // more link stays hidden. The bar then shows only if the title is non-empty.
        val hasMore = module.hasMore == true && !moreText.isNullOrEmpty() && !module.moreJumpUrl.isNullOrEmpty()
        val showTitle = !module.title.isNullOrEmpty()
        setVisible(hasMore || showTitle)
        setTitle(module.title)
        setMoreVisible(hasMore)
        // A null moreText is replaced so that setMoreText always receives a non-null value.
        setMoreText(moreText ?: "")

        listener = this@FreeTemplateModuleViewHolder
    }

    /**
     * 自由模板：底部查看更多
     */
    private fun bindFooter(module: FreeModule) {
        val footer = module.footer
        val moreText = footer?.moreText
        // Uses the same conditions as the title's more link, read from footer instead; a null
        // footer means no footer.
        val hasMore = footer != null && footer.hasMore == true && !footer.moreJumpUrl.isNullOrEmpty() && !moreText.isNullOrEmpty()
        // Visibility is set before the early return, so a recycled row that showed a footer for an
        // earlier module hides it.
        binding.footerContainer.root.setVisible(hasMore)
        if (!hasMore) {
            return
        }
        val moreTextView = binding.footerContainer.label
        moreTextView.text = moreText
        // The handler is set again on each bind. It reads currentModule only when tapped, so it
        // follows the latest bound module.
        binding.footerContainer.root.onThrottleClick {
            handleMoreClick()
        }
    }

    fun bind(data: FreeModule) {
        currentModule = data
        val list = data.list
        // A null or empty list hides the whole row and skips the title, footer and tracking,
        // although currentModule has already been updated.
        if (list.isNullOrEmpty()) {
            itemView.gone()
            return
        }

        // These are written before trackExposure so the exposure event is built from this module's
        // identifiers; a null id stores null.
        homeTrackParams.componentId = data.id?.toString()
        homeTrackParams.componenttype = "自由模板"
        itemView.visible()

        bindTitle(data)
        contentAdapter.data = list.toMutableList()
        bindFooter(data)

        // An exposure event is sent on every bind of a module with a non-empty list.
        trackExposure()
    }

    /**
     * This ViewCallback method is registered on levelTitle. It ignores levelTitleView and routes
     * the module-level moreJumpUrl the same way handleMoreClick routes the footer URL. If the
     * context is not an Activity, it returns before any routing or tracking.
     */
    override fun onViewReady(levelTitleView: View) {
        val context = this@FreeTemplateModuleViewHolder.containerView.context as? Activity ?: return
        val jumpUrl = currentModule?.moreJumpUrl

        if (jumpUrl.isNullOrEmpty()) return

        when {
            jumpUrl.startsWith("brisazo://") -> {
                val microUrl = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                if (microUrl != null) {
                    if (microUrl.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }

                    val intent = Intent().apply {
                        putExtra("JumpMessage", microUrl)
                    }
                    NotificationCenter.launchIntents(context, VisionNavigator.createIntents(context, intent))
                }
            }
            jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://") -> {
                val intent = Intent(context, WebViewActivity::class.java)
                val webData = WebViewData.Builder(jumpUrl)
                    .canShowH5Title(true)
                    .build()
                intent.putExtra(WebViewActivity.webDataKey, webData)
                context.startActivity(intent)
            }
        }
        trackMoreClick()
    }

    companion object Factory {
        fun create(parent: ViewGroup, pageName: String, homeTrackParams: HomeTrackParams): FreeTemplateModuleViewHolder {
            // The view is inflated without attaching it to parent, because RecyclerView attaches
            // item views itself.
            val view = parent.inflateLayout(R.layout.topic_module_footer_more, parent, false)
            return FreeTemplateModuleViewHolder(view, pageName, homeTrackParams)
        }
    }
}
