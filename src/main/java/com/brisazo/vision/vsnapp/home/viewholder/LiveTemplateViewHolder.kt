/*
 * Renders one home-feed module as a titled section that wraps a nested vertical list of live
 * items. bind stores the module, then sets the title bar and feeds the module's single item to a
 * LiveItemAdapter that is created once and reused. Tapping the title bar's more control opens
 * moreJumpUrl using the same scheme routing as a live item row. When the feed reports the section
 * hidden, onHidden clears the item's exposure flag so the adapter reports it again.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.topic.AppointmentLive
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

/**
 * extraParams is handed to the nested adapter, which merges it into its exposure events.
 */
class LiveTemplateViewHolder(
        override val containerView: View,
        private val pageName: String,
        private val extraParams: HashMap<String, Any>?
) : RecyclerView.ViewHolder(containerView), LayoutContainer, ItemVisibilityHolder {
    private var viewCache: SparseArray<View>? = null
    private var module: AlmightyItemModule<AppointmentLive>? = null
    private var adapter: LiveItemAdapter? = null
    /**
     * Owned by this holder and set on the inner list on every bind, so one manager is never shared
     * between two lists.
     */
    private var layoutManager = LinearLayoutManager(containerView.context,
            RecyclerView.VERTICAL, false)

    init {
        // Reads module when the callback fires, so it uses the last bound module; nothing happens
        // unless hasMore is true and moreJumpUrl has text.
        findView<LevelTitleView>(R.id.live_title_view).listener = object : ViewCallback {
            override fun onViewReady(levelTitleView: View) {
                module?.run {
                    if (hasMore == true && !moreJumpUrl.isNullOrBlank()) {
                        moreJumpUrl?.let { it ->
                            this@LiveTemplateViewHolder.containerView.context.let { context ->
                                if (it.startsWith("brisazo://")) {
                                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(it)
                                    if (jumpMessage != null) {
                                        if (jumpMessage.type == PageType.UN_KNOW) {
                                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                        }
                                        val intent = Intent().apply {
                                            putExtra("JumpMessage", jumpMessage)
                                        }
                                        LaunchDispatcher.launchIntents(context,
                                                *VisionNavigator.toIntents(context, intent))
                                    }

                                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                                    val intent = Intent(context, WebViewActivity::class.java)
                                    val webData: WebViewData = WebViewData.Builder(it).canShowH5Title(true).build()
                                    intent.putExtra(WebViewActivity.webDataKey, webData)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun bindTitle(module: AlmightyItemModule<AppointmentLive>) {
        // Hides the title bar for a null or blank title; the more control shows only when hasMore
        // is exactly true, so null hides it.
        findView<LevelTitleView>(R.id.live_title_view)
            .setVisible(!module.title.isNullOrBlank())
        findView<LevelTitleView>(R.id.live_title_view).setTitle(module.title)
        findView<LevelTitleView>(R.id.live_title_view).setMoreVisible(module.hasMore == true)
    }

    private fun bindRecycler(module: AlmightyItemModule<AppointmentLive>) {
        // The adapter is built on the first bind and reused on later binds, so componentid is
        // written only from the first bound module.
        if (adapter == null) {
            // The component id is written into the shared tracking params.
            adapter = LiveItemAdapter(pageName, extraParams?.apply {
                // put writes into the map given to the constructor, so the caller's map also gains
                // componentid; a null extraParams stays null.
                module.id?.let { put("componentid", it) }
            })
        }
        findView<RecyclerView>(R.id.live_recycler_view).run {
            layoutManager = this@LiveTemplateViewHolder.layoutManager
            adapter = this@LiveTemplateViewHolder.adapter
        }
        // A module carries at most one item, shown as a one-row list; a null item sets an empty
        // list so a recycled holder drops its previous row.
        module.item?.run {
            adapter?.setItems(listOf(this))
        } ?: adapter?.setItems(emptyList())
    }


    override fun isItemVisible(): Boolean = ItemVisibilityHolder.DefaultVisibilityHelper.isVisibleDefault(this)

    override fun setPosition(position: Int?) {
    }

    /**
     * Clears the flag on the module's item so the adapter sends a new exposure event the next time
     * that row attaches.
     */
    override fun onHidden() {
        module?.item?.run {
            isTrackShown = false
        }
    }

    /**
     * module is stored before the binds so the title callback and onHidden see this data.
     */
    fun bind(data: AlmightyItemModule<AppointmentLive>) {
        module = data
        bindTitle(data)
        bindRecycler(data)
    }

    // Looks up a child view by id and caches the result.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findView(@IdRes id: Int): T {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view as T
    }

    companion object Factory {
        /**
         * Inflates without attaching to parent, because RecyclerView adds the item view itself.
         */
        fun create(parent: ViewGroup, pageName: String, extraParams: HashMap<String, Any>?): LiveTemplateViewHolder {
            val view = parent.inflateLayout(R.layout.item_template_live, parent, false)
            return LiveTemplateViewHolder(view, pageName, extraParams)
        }
    }
}
