/*
 * Binds a home-list row that shows a titled list of paid live sessions and albums. Factory.create
 * inflates the layout, and init attaches a vertical list to a PaidContentConfigItemAdapter whose
 * click listener is this holder. bindModule stores the module, writes the module's id into the
 * HomeTrackParams it shares with others, sets up the title bar and fills the adapter, then sends
 * one exposure event per item. The holder is also the title view's ViewCallback, sending the
 * module's more URL either through the app router or to a web page. As the adapter's
 * PaidContentListener, it turns item clicks into tracking events.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.pay.ProductType
import com.brisazo.data.topic.PaidContentItem
import com.brisazo.data.topic.PaidLiveAndAlbumModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.adapter.PaidContentConfigItemAdapter
import com.brisazo.vision.vsnapp.home.adapter.PaidContentListener
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer
import com.brisazo.vision.sensorsdata.TrackHelper
import androidx.recyclerview.widget.RecyclerView

class PaidContentConfigViewHolder(
    override val containerView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) :
    RecyclerView.ViewHolder(containerView), LayoutContainer, ViewCallback, PaidContentListener {

    /**
     * This is the last module passed to bindModule and stays null until then; while it is null,
     * onViewReady and trackModuleExposure do nothing.
     */
    private var paidModule: PaidLiveAndAlbumModule? = null
    /**
     * One adapter lives as long as the holder, and each bind refills it with new data instead of
     * creating a new one.
     */
    private var contentAdapter: PaidContentConfigItemAdapter? = PaidContentConfigItemAdapter()


    init {
        contentAdapter?.clickListener = this
        // LinearLayoutManager built with only a context lays the items out vertically.
        containerView.findViewById<FixedRecyclerView>(R.id.rv_paid_content_container).apply {
            this.layoutManager = LinearLayoutManager(containerView.context)
            this.adapter = contentAdapter
        }
    }

    private fun trackModuleExposure() {
        // Sends one event per list item, so a module with three items gives three events. Albums
        // add their id under albumid, paid live items add theirs under vipliveid, and other
        // product types send only the component params.
        paidModule?.list?.forEach {
            val params = EventTracker.fillComponentTrackParams(homeTrackParams)
            when (it.productType) {
                ProductType.ALBUM -> {
                    params["albumid"] = it.id
                }
                ProductType.PAID_LIVE -> {
                    params["vipliveid"] = it.id
                }
                else -> {}
            }
            // The event name is a fixed string, and it is the same for every item type.
            TrackHelper.trackAutoAppClick(
                pageName,
                "\u4ed8\u8d39\u76f4\u64ad+\u63a8\u8350\u663e\u793a",
                params
            )
        }
    }

    fun bindModule(data: PaidLiveAndAlbumModule) {
        this.paidModule = data
        // This is set before trackModuleExposure so the params handed to fillComponentTrackParams
        // carry this module's id; a null module id stores null.
        homeTrackParams.componentId = this.paidModule?.id?.toString()
        containerView.findViewById<LevelTitleView>(R.id.top_layout).apply {
            // A null or blank title hides the title view, and a null hasMore is treated as false,
            // which hides the more entry.
            setVisible(!this@PaidContentConfigViewHolder.paidModule?.title.isNullOrBlank())
            setTitle(this@PaidContentConfigViewHolder.paidModule?.title)
            setMoreVisible(this@PaidContentConfigViewHolder.paidModule?.hasMore ?: false)
            // Makes this holder the title view's ViewCallback listener, which leads to
            // onViewReady.
            listener = this@PaidContentConfigViewHolder
        }
        // A null list is passed as an empty list, which clears rows left over from an earlier
        // bind.
        contentAdapter?.setData(this.paidModule?.list ?: emptyList())
        trackModuleExposure()
    }

    override fun onViewReady(levelTitleView: View) {
        // Returns without doing anything if the context is not an Activity; a missing module or
        // null moreJumpUrl also ends here with no action.
        val activity = containerView.context as? Activity ?: return
        paidModule?.moreJumpUrl?.run {
            when {
                this.startsWith("brisazo://") -> {
                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(this)
                    jumpMessage?.let {
                        if (it.type === PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", it)
                        LaunchDispatcher.dispatch(activity, VisionNavigator.resolveIntent(activity, intent))
                    }
                }
                // An http or https URL opens in WebViewActivity with the page's own title allowed
                // to show; any other scheme is ignored.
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

    override fun onPaidContentClick(data: PaidContentItem) {
        // Only paid live and album items get an event name, and each type has its own name; other
        // types map to null and send no event.
        val eventName = when (data.productType) {
            ProductType.PAID_LIVE -> {
                "\u70b9\u51fb\u4ed8\u8d39\u76f4\u64ad"
            }
            ProductType.ALBUM -> {
                "\u70b9\u51fb\u4ed8\u8d39\u8bfe\u7a0b"
            }
            else -> null
        }
        eventName?.let {
            val trackMap = EventTracker.fillComponentTrackParams(homeTrackParams)
            // Uses the same id keys as the exposure tracking, so clicks and exposures for an item
            // carry matching ids.
            if (data.productType == ProductType.ALBUM) {
                trackMap["albumid"] = data.id
            } else if (data.productType == ProductType.PAID_LIVE) {
                trackMap["vipliveid"] = data.id
            }
            TrackHelper.trackNativeAppClick(pageName, eventName, trackMap)
        }
    }

    companion object Factory {
        /**
         * Inflates without attaching to the parent, so the parent gives layout params and the
         * RecyclerView adds the view itself.
         */
        fun create(
            parent: ViewGroup,
            pageName: String,
            homeTrackParams: HomeTrackParams
        ): PaidContentConfigViewHolder {
            return PaidContentConfigViewHolder(
                parent.inflateLayout(R.layout.topic_paid_content_config, parent, false),
                pageName,
                homeTrackParams
            )
        }
    }
}
