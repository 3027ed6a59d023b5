/*
 * Shows a list of albums on the home screen and sends an analytics event when an album row is
 * reported as shown. setAlbums replaces the list and appendAlbums adds to it. Each then refreshes
 * every row and registers a layout listener that fires once, asking RecyclerItemDetectListener to
 * recheck visible rows after the next layout. That detect listener is created on first attachment
 * with a vertical band from topOffset to bottomLimit, which init derives from screen, status bar
 * and tab bar heights. Holders read the adapter's trackParams and page title through a weak
 * reference.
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
import com.belromex.logutil.LogUtil
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

class HomeTeachAdapter : AttachStateRecyclerViewAdapter<HomeTeachAdapter.HomeTeachHolder>() {
    /**
     * The hex identity hash tells apart log lines from several adapter instances.
     */
    private val logTag = "HomeTeachAdapter@${Integer.toHexString(hashCode())}"
    /**
     * After setAlbums this is the caller's own list object, so a later appendAlbums adds into that
     * caller's list.
     */
    private var albums = arrayListOf<AlbumDetailInfo>()
    /**
     * Receives the bound album and the position it had when the row was bound.
     */
    var itemClickListener: ((AlbumDetailInfo, Int) -> Unit)? = null
    var trackParams: HomeTrackParams = HomeTrackParams()
    private var detectListener: RecyclerItemDetectListener? = null
    /**
     * The application-wide context serves the display and resource lookups in init.
     */
    private val context = VisionApplication.instance.applicationContext
    val screenHeight: Int
    val statusBarHeight: Int
    private val topTabBarHeight: Int
    private val bottomTabHeight: Int
    /**
     * These are read once, when the detect listener is built, so changing them after the first
     * attach does not move the existing band.
     */
    var topOffset: Int
    var bottomLimit: Int

    // Re-checks visible items once, after the next layout of the list.
    private val layoutChangeListener: (View.OnLayoutChangeListener) = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // The listener removes itself before notifying, so each registration gives exactly one
            // recheck.
            if (v != null && v == getRecyclerView()) {
                v.removeOnLayoutChangeListener(this)
                detectListener?.notifyVisibleItems()
            }
        }
    }

    init {
        // getRealMetrics gives the full physical display height on API 17 and later; older
        // versions use the resource metrics. For example, a height of 2340 with a 150 px bottom
        // tab gives bottomLimit 2190, and an 80 px status bar plus a 120 px top bar gives
        // topOffset 200.
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val dm = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
            dm.heightPixels
        } else {
            context.resources.displayMetrics.heightPixels
        }
        statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        topTabBarHeight = context.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
        bottomTabHeight = context.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
        topOffset = topTabBarHeight + statusBarHeight
        bottomLimit = screenHeight - bottomTabHeight
    }

    /**
     * Clearing the listener makes the next onAttachedToRecyclerView build a new one from the
     * current topOffset and bottomLimit.
     */
    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        detectListener?.detach()
        detectListener = null
    }

    fun appendAlbums(list: ArrayList<AlbumDetailInfo>) {
        albums.addAll(list)
        notifyDataSetChanged()
        // If no RecyclerView is attached yet, no recheck is queued here, and
        // onAttachedToRecyclerView registers the listener later.
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun setAlbums(list: ArrayList<AlbumDetailInfo>) {
        albums = list
        notifyDataSetChanged()
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Uses a fixed default title when trackParams has no pageTitle.
     */
    fun getPageTitle(): String {
        return trackParams.pageTitle ?: "专题页"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTeachHolder {
        return HomeTeachHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_album_layout, parent, false), this)
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    override fun onBindViewHolder(holder: HomeTeachHolder, position: Int) {
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(albums[position], position)
        }
        holder.bindData(albums[position])
        // The holder gets both the list size and the position to decide on the divider.
        holder.updateDividerVisibility(albums.size, position)
    }

    override fun onViewDetachedFromWindow(holder: HomeTeachHolder) {
        super.onViewDetachedFromWindow(holder)
        // HomeTeachHolder implements ItemVisibilityHolder, so this check passes for every holder
        // this adapter creates.
        if (holder is ItemVisibilityHolder) {
            holder.onHidden()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // An existing detect listener is reused on reattachment unless unregisterAttachListener
        // has cleared it.
        if (detectListener == null) {
            LogUtil.log(logTag, "===onAttachedToRecyclerView")
            detectListener = RecyclerItemDetectListener(recyclerView, topOffset, bottomLimit)
        }
        // The listener is added so visible rows are checked once the first layout completes.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        detectListener?.attach(recyclerView)
    }

    class HomeTeachHolder(override val containerView: View, adapter: HomeTeachAdapter)
        :AlbumListAdapter.AlbumListHolder(containerView), LayoutContainer, ItemVisibilityHolder {
        /**
         * Once the adapter is collected, the adapter property returns null and setPosition sends
         * nothing.
         */
        private val adapterRef: WeakReference<HomeTeachAdapter> = WeakReference(adapter)

        private val adapter: HomeTeachAdapter? get() = adapterRef.get()

        /**
         * Returns true only when album info is present and its isTrackShown flag is false.
         */
        override fun isItemVisible(): Boolean {
            return albumInfo?.isTrackShown == false
        }

        override fun onHidden() {
            // Resets the flag, so isItemVisible is true again for this album after its view is
            // detached.
            albumInfo?.isTrackShown = false
        }

        override fun setPosition(position: Int?) {
            adapter?.let { a ->
                albumInfo?.let { info ->
                    val trackParams = a.trackParams
                    val pageTitle = a.getPageTitle()
                    // The event is sent only if the builder returns non-null. Home track params
                    // and component fields are then added before track3 sends it.
                    val buildAlbumShownEvent = SensorsTracker.buildAlbumShownEvent(pageTitle, info)
                    buildAlbumShownEvent?.let {
                        EventTracker.applyHomeTrackParams(it, trackParams)
                        it.put("componenttype", "推荐专辑")
                        it.put("componenttitle", trackParams.componentTitle)
                        it.put("componentid", trackParams.componentId)
                        it.put("category", trackParams.category)
                        it.track3()
                    }
                }
            }
        }
    }
}
