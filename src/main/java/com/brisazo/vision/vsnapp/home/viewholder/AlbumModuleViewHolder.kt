/*
 * Renders one album module inside a RecyclerView row. bind stores the module, switches the inner
 * list between a two-column grid and a single-column list depending on the module's layout style,
 * fills the title bar and adapter, and then sends one exposure event per album. Views are looked
 * up through findCachedView, which keeps findViewById results in a SparseArray, so init and the
 * layout helpers all reach the same inner RecyclerView. The holder also listens for the adapter's
 * album clicks, which are only tracked, and for the title view's callback, which opens
 * moreJumpUrl. That callback reads albumModule, so it does nothing until bind has run.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.LayoutStyle
import com.brisazo.data.topic.AlbumModule
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.adapter.AlbumDetailListener
import com.brisazo.vision.vsnapp.home.adapter.TopicAlbumModuleAdapter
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
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

class AlbumModuleViewHolder(override val containerView: View, private val pageName: String, private val homeTrackParams: HomeTrackParams)
    : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewCallback, AlbumDetailListener {

    /**
     * Used both as the grid's column count and as the decoration's column count, so the spacing
     * matches the columns.
     */
    private val spanCount = 2
    private val adapter = TopicAlbumModuleAdapter()
    private var albumModule: AlbumModule? = null
    /**
     * Created on first use and then kept, so the same instance can be removed before it is added
     * again.
     */
    private var itemDecoration: CardAlbumItemDecoration? = null
    private var viewCache: SparseArray<View>? = null

    init {
        // The holder registers itself here, so album clicks from the adapter reach
        // onAlbumDetailClick.
        adapter.listener = this
        (findCachedView(R.id.home_teach_rv) as FixedRecyclerView).adapter = adapter
    }

    /**
     * The decoration is removed before it is added, so binding CARD modules repeatedly on a
     * recycled holder keeps only one copy of it.
     */
    private fun applyGridLayout() {
        if (itemDecoration == null) {
            itemDecoration = CardAlbumItemDecoration(spanCount)
        }
        (findCachedView(R.id.home_teach_rv) as FixedRecyclerView).layoutManager = GridLayoutManager(containerView.context, spanCount)
        (findCachedView(R.id.home_teach_rv) as FixedRecyclerView).removeItemDecoration(itemDecoration!!)
        (findCachedView(R.id.home_teach_rv) as FixedRecyclerView).addItemDecoration(itemDecoration!!)
    }

    /**
     * A new LinearLayoutManager is set on every call, and the grid decoration is dropped if a
     * previous bind created it.
     */
    private fun applyLinearLayout() {
        (findCachedView(R.id.home_teach_rv) as FixedRecyclerView).layoutManager = LinearLayoutManager(containerView.context)
        itemDecoration?.let {
            (findCachedView(R.id.home_teach_rv) as FixedRecyclerView).removeItemDecoration(it)
        }
    }

    private fun updateLayoutStyle() {
        // A null module changes nothing; CARD selects the grid, and every other style selects the
        // linear list.
        albumModule?.let {
            if (it.getLayoutStyle() == LayoutStyle.CARD) {
                applyGridLayout()
            } else {
                applyLinearLayout()
            }
        }
    }

    private fun trackAlbumsExposure() {
        albumModule?.let { module ->
            run {
                // A null list sends no events; otherwise each album gets its own event carrying
                // its id and the module's layout style value.
                module.list?.forEach {
                    val map = EventTracker.fillComponentTrackParams(homeTrackParams)
                    map["albumid"] = it.id
                    map["listtype"] = module.getLayoutStyle().value
                    TrackHelper.trackAutoAppClick(pageName, "\u63a8\u8350\u4e13\u8f91\u663e\u793a", map)
                }
            }
        }
    }

    override fun onAlbumDetailClick(data: AlbumDetailInfo) {
        // This only records the click with the album id; it does not navigate.
        val map = EventTracker.fillComponentTrackParams(homeTrackParams)
        run {
            map["albumid"] = data.id
        }
        TrackHelper.trackNativeAppClick(pageName, "\u70b9\u51fb\u4e13\u8f91", map)
    }

    // Looks up views by id once and keeps them for later calls.
    fun findCachedView(id: Int): View? {
        // The cache is created on the first lookup.
        val cache = viewCache ?: android.util.SparseArray<android.view.View>().also { viewCache = it }
        // A missing view is stored as null, which reads back as null, so the next call for that id
        // searches the view tree again.
        return cache[id] ?: containerView.findViewById<android.view.View?>(id).also { cache.put(id, it) }
    }

    fun bind(data: AlbumModule) {
        albumModule = data
        // This is set before trackAlbumsExposure, which passes homeTrackParams to
        // fillComponentTrackParams.
        homeTrackParams.componentId = data.id?.toString()

        // The layout is chosen before adapter.setData, so the new items are laid out with this
        // module's style.
        updateLayoutStyle()
        (findCachedView(R.id.top_layout) as LevelTitleView).run {
            showIf(!data.title.isNullOrBlank())
            setTitle(data.title)
            // A null hasMore is treated as false and hides the more entry.
            setMoreVisible(data.hasMore ?: false)
            listener = this@AlbumModuleViewHolder
        }
        adapter.setData(data)

        trackAlbumsExposure()
    }

    /**
     * Only brisazo, http and https links are opened; any other scheme, a null url or a context that
     * is not an Activity does nothing.
     */
    override fun onViewReady(levelTitleView: View) {
        (containerView.context as? Activity)?.let { activity ->
            albumModule?.moreJumpUrl?.let { url ->
                if (url.startsWith("brisazo://")) {
                    // If the router returns null, nothing is launched.
                    val message = BrisazoUrlRouter.getJumpMessage(url)
                    message?.let {
                        // An unknown page type starts an update status query, and navigation still
                        // goes ahead afterwards.
                        if (it.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent().apply {
                            putExtra("JumpMessage", it)
                        }

                        NotificationCenter.LaunchDispatcher.start(activity, VisionNavigator.createIntent(activity, intent))
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(url).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    activity.startActivity(intent)
                } else {}
            }
        }
    }
}
