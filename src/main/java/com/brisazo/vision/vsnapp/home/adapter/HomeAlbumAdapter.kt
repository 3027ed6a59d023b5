/*
 * Shows the album list on the home page and reports album exposure events. It works out a vertical
 * band from below the status bar and top tab bar down to the bottom tab bar, and passes it to
 * RecyclerItemDetectListener to judge which rows are on screen. Each HomeAlbumHolder implements
 * ItemVisibilityHolder and builds a shown event in setPosition. After attach and after each
 * setAlbums, a one-shot layout listener calls notifyVisibleItems once the next layout is done, so
 * the first visible rows are reported. Holders keep the adapter only through a weak reference, for
 * the page title and tracking params.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.common.listener.RecyclerItemDetectListener
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

class HomeAlbumAdapter : AttachStateRecyclerViewAdapter<HomeAlbumAdapter.HomeAlbumHolder>() {
    /**
     * The application context is used, so every size below is measured once when the adapter is
     * built, not per activity.
     */
    private val context = VisionApplication.getInstance().applicationContext

    /**
     * From API 17, getRealMetrics gives the full physical display height; older devices fall back
     * to the resource display metrics.
     */
    private val screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        val dm = DisplayMetrics()
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mWindowManager.defaultDisplay.getRealMetrics(dm)
        dm.heightPixels
    } else {
        context.resources.displayMetrics.heightPixels
    }

    private val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
    private val topTabBarHeight = context.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
    private val bottomTabHeight = context.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)

    /**
     * For example, a status bar of 72px and a top tab bar of 132px give detectTop 204. A 2340px
     * screen with a 150px bottom tab gives detectBottom 2190.
     */
    private val detectTop = topTabBarHeight + statusBarHeight
    private val detectBottom = screenHeight - bottomTabHeight

    private var detectListener: RecyclerItemDetectListener? = null

    private var albumList = arrayListOf<AlbumDetailInfo>()

    /**
     * Reacts only to the RecyclerView's own layout and removes itself after the first call, so
     * each registration triggers exactly one visibility pass.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (view != null && view == getRecyclerView()) {
                view.removeOnLayoutChangeListener(this)
                detectListener?.notifyVisibleItems()
            }
        }
    }

    var itemClickListener: ((AlbumDetailInfo, adapterPosition: Int) -> Unit)? = null
    var trackParams: HomeTrackParams = HomeTrackParams()

    fun getPageTitle(): String = trackParams.pageTitle ?: "专题页"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeAlbumHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_album_layout, parent, false)
        return HomeAlbumHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: HomeAlbumHolder, position: Int) {
        // The listener is set again on every bind and captures that bind's position to look up the
        // clicked album.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(albumList[position], position)
        }
        holder.bindData(albumList[position])
        holder.updateDividerVisibility(albumList.size, position)
    }

    override fun getItemCount(): Int {
        return albumList.size
    }

    /**
     * Resetting the flag in onHidden lets the same album count as visible again, and be reported,
     * when it scrolls back into the band.
     */
    override fun onViewDetachedFromWindow(holder: HomeAlbumHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ItemVisibilityHolder) {
            holder.onHidden()
        }
    }

    /**
     * Keeps the list passed in rather than a copy, refreshes every row, and registers the layout
     * listener again so the rows laid out after the refresh are reported.
     */
    fun  setAlbums(list: ArrayList<AlbumDetailInfo>) {
        albumList = list
        notifyDataSetChanged()
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The detect listener is built once and kept across attaches until
        // unregisterAttachListener clears it.
        if (detectListener == null) {
            detectListener = RecyclerItemDetectListener(recyclerView, detectTop, detectBottom)
        }
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        detectListener?.attach(recyclerView)
    }

    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        // Clearing the reference makes the next attach build a fresh listener for the RecyclerView
        // it is given.
        detectListener?.detach()
        detectListener = null
    }

    class HomeAlbumHolder(override val containerView: View, adapter: HomeAlbumAdapter) : AlbumListAdapter.AlbumListHolder(containerView), LayoutContainer, ItemVisibilityHolder {

        /**
         * A weak reference keeps the holder from holding the adapter alive; once it is gone,
         * setPosition does nothing.
         */
        private val adapterRef = WeakReference<HomeAlbumAdapter>(adapter)
        private fun getAdapter() : HomeAlbumAdapter? = adapterRef.get()


        /**
         * True only when albumInfo exists and its isTrackShown is false. A missing album or a null
         * flag gives false.
         */
        override fun isItemVisible(): Boolean = albumInfo?.isTrackShown?.not() ?: false

        override fun onHidden() {
            albumInfo?.isTrackShown = false
        }

        /**
         * The event is built from the bound album and the adapter's page title and track params.
         * If buildAlbumShownEvent returns null, nothing is sent.
         */
        override fun setPosition(adapterPosition: Int?) {
            val adapter = getAdapter()
            if (adapter != null) {
                val albumInfo = albumInfo
                if (albumInfo != null) {
                    val param = adapter.trackParams
                    val event = SensorsTracker.buildAlbumShownEvent(adapter.getPageTitle(), albumInfo)
                    if (event != null) {
                        EventTracker.applyHomeTrackParams(event, param)
                        // Adds a fixed component type, plus the component title, id and category
                        // from trackParams, on top of the shared home params.
                        event.put("componenttype", "推荐专辑")
                        event.put("componenttitle", param.componentTitle)
                        event.put("componentid", param.componentId)
                        event.put("category", param.category)
                        event.track()
                    }
                }
            }
        }
    }
}
