/*
 * Shows one article module: an optional title, a vertical article list and an optional "more"
 * footer. Instances come only from create, which inflates the layout; init then attaches the
 * list's layout manager and adapter once. bind replaces the adapter data, shows or hides the title
 * and footer, and sends a single exposure event. A footer click runs openFooterJump, which reads
 * articleModule when it runs, so a recycled holder follows the most recently bound footer.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.ArticleModule
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.TopicModuleFooterMoreBinding
import com.brisazo.vision.vsnapp.home.adapter.TopicArticleAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

/**
 * The constructor is private, so the layout that create inflates is the one the binding expects.
 */
class ArticleModuleViewHolder private constructor(view: View, private val pageName: String, private val homeTrackParams: HomeTrackParams)
    : RecyclerView.ViewHolder(view) {
    private val binding: TopicModuleFooterMoreBinding = TopicModuleFooterMoreBinding.bind(view)
    private val adapter = TopicArticleAdapter(pageName, homeTrackParams)
    private var articleModule: ArticleModule? = null

    companion object {
        fun create(parent: ViewGroup, pageName: String, homeTrackParams: HomeTrackParams): ArticleModuleViewHolder {
            return ArticleModuleViewHolder(parent.inflateLayout(R.layout.topic_module_footer_more, parent, false), pageName, homeTrackParams)
        }
    }

    init {
        binding.rvContentContainer.run {
            layoutManager = LinearLayoutManager(view.context)
        }
        binding.rvContentContainer.adapter = adapter
    }

    private fun openFooterJump() {
        articleModule?.footer?.let {
            // The cast assumes the item view's context is an Activity; any other context throws
            // when the footer is clicked.
            val activity = itemView.context as Activity
            val url = it.moreJumpUrl
            if (url != null) {
                // Only brisazo, http and https links are followed; a null url or other scheme leaves
                // the click with no effect.
                if (url.startsWith("brisazo://")) {
                    // If the router returns null, nothing is launched; an unknown page type also
                    // triggers an update status query before the launch.
                    val message = BrisazoUrlRouter.getJumpMessage(url)
                    message?.let { msg->
                        if (msg.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent().apply {
                            putExtra("JumpMessage", msg)
                        }
                        NotificationCenter.LaunchDispatcher.start(activity, VisionNavigator.createIntent(activity, intent))
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The page title from the web content may be shown, as the builder flag
                    // enables it.
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(url).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * One event is sent per bind, not one per article, and it carries only the subject and
     * component ids.
     */
    private fun trackArticleExposure() {
        run {
            val trackData = HashMap<String, Any?>()
            trackData["subjectid"] = homeTrackParams.subjectId
            trackData["componentid"] = homeTrackParams.componentId

            TrackHelper.trackAutoAppClick(pageName, "\u6587\u7ae0\u663e\u793a\u5728\u5c4f\u5e55\u4e0a", trackData)
        }
    }

    fun bind(data: ArticleModule) {
        articleModule = data
        // This is set before trackArticleExposure reads componentId, so the event reports this
        // module's id.
        homeTrackParams.componentId = data.id?.toString()
        // A null list becomes empty, which clears any articles left over from a previous bind.
        adapter.replaceData(data.list ?: emptyList())
        binding.levelTitle.run {
            showIf(!data.title.isNullOrEmpty())
            setTitle(data.title)
        }
        data.footer.run {
            val root = binding.footerContainer.root
            // The footer is hidden when it is null or when hasMore is null or false; only an
            // explicit true shows it.
            if (this == null || hasMore != true) {
                root.hide()
            } else {
                root.show()
                binding.footerContainer.label.text = moreText
                // The listener is set again on every bind; the url itself is read only when the
                // click happens.
                root.setOnSingleClickListener { openFooterJump() }
            }
        }

        trackArticleExposure()
    }
}
