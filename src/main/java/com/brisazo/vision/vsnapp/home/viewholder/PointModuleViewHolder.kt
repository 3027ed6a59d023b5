/*
 * Binds a home-list row that shows a titled list built from a PointModule, with an optional more
 * footer. The constructor is private, so rows are made only through Factory.create, which inflates
 * the layout; init attaches a vertical TopicPointAdapter built from the page name, tracking params
 * and theme params. bind stores the module, writes its id into the HomeTrackParams it shares with
 * others, replaces the adapter data, sets the title and shows or hides the footer, then sends one
 * exposure event. A click on the footer opens the module's more URL.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.topic.PointModule
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.vsnapp.databinding.TopicModuleFooterMoreBinding
import com.brisazo.vision.vsnapp.home.adapter.TopicPointAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.R
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import com.brisazo.vision.sensorsdata.TrackHelper

class PointModuleViewHolder private constructor(
    containerView: View,
    private val pageName: String,
    private val trackParams: HomeTrackParams,
    private val themeParams: ThemeParams?
) :
    RecyclerView.ViewHolder(containerView) {

    /**
     * Null until bind is first called; while it is null, openMoreJump does nothing.
     */
    private var pointModule: PointModule? = null
    /**
     * View binding over the inflated layout gives typed access to the title, the list and the
     * footer.
     */
    private val binding = TopicModuleFooterMoreBinding.bind(containerView)
    /**
     * One adapter is built per holder, and each bind replaces its data.
     */
    private var pointAdapter: TopicPointAdapter? = TopicPointAdapter(pageName, trackParams, themeParams)

    init {
        binding.rvContentContainer.layoutManager = LinearLayoutManager(containerView.context)
        binding.rvContentContainer.adapter = pointAdapter
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            pageName: String,
            homeTrackParams: HomeTrackParams,
            params: ThemeParams?
        ): PointModuleViewHolder {
            return PointModuleViewHolder(
                parent.inflateLayout(R.layout.topic_module_footer_more, parent, false),
                pageName,
                homeTrackParams,
                params
            )
        }
    }


    private fun openMoreJump() {
        pointModule?.footer?.let {
            val activity = itemView.context as Activity
            it.moreJumpUrl?.run {
                when {
                    this.startsWith("brisazo://") -> {
                        val jumpMessage = BrisazoUrlRouter.getJumpMessage(this)
                        jumpMessage?.let { jm ->
                            if (jm.type === PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent()
                            intent.putExtra("JumpMessage", jm)
                            LaunchDispatcher.dispatch(
                                activity,
                                VisionNavigator.resolveIntent(activity, intent)
                            )
                        }
                    }
                    this.startsWith("http://") || this.startsWith("https://") -> {
                        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                            val webViewData = WebViewData.Builder(this@run)
                                .canShowH5Title(true)
                                .build()

                            this.putExtra(WebViewActivity.webDataKey, webViewData)
                        })
                    }
                    else -> {}
                }
            }
        }
    }

    private fun trackExposure() {
        // Builds its own map with only the subject and component ids. componentId here is the
        // value bind stored just before this call.
        val trackMap = HashMap<String, Any?>()
        trackMap["subjectid"] = trackParams.subjectId
        trackMap["componentid"] = trackParams.componentId
        TrackHelper.trackAutoAppClick(
            pageName,
            "\u89c2\u70b9\u663e\u793a\u5728\u5c4f\u5e55\u4e0a",
            trackMap
        )
    }

    fun bind(data: PointModule) {
        this.pointModule = data
        // Must be written before trackExposure, which reads componentId from the same shared
        // params; a null module id stores null.
        trackParams.componentId = this.pointModule?.id?.toString()
        // A null list becomes an empty list, so rows left over from an earlier module are cleared.
        pointAdapter?.replaceData(data.list ?: emptyList())
        // isNullOrEmpty treats a title made only of spaces as present, so the title bar stays
        // visible for it.
        this.binding.levelTitle.setVisible(!this.pointModule?.title.isNullOrEmpty())
        this.binding.levelTitle.setTitle(this.pointModule?.title)
        val footer = this.pointModule?.footer
        val footerContainer = this.binding.footerContainer.root
        // hasMore is nullable, and the footer shows only when it is exactly true. On each bind the
        // click listener is set again, and the label takes the footer's moreText.
        if (footer != null && footer.hasMore == true) {
            footerContainer.show()
            this.binding.footerContainer.label.text = footer.moreText
            footerContainer.setClickListener {
                openMoreJump()
            }
        } else {
            footerContainer.hide()
        }
        // Runs on every bind, so a reused row that is bound again sends exposure again.
        trackExposure()
    }

}
