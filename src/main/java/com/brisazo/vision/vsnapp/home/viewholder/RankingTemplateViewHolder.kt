/*
 * Shows a ranking module as one list row, with a title bar whose visibility and "more" control
 * follow the module and a horizontal list of ranks shown through an adapter that is created once.
 * bind stores the module first, then fills the title and the list. The more-click handler set up
 * at construction reads that stored module, so a click before any bind does nothing. Child views
 * are looked up by id and kept in a sparse cache. Hiding the row clears every rank's shown flag.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.topic.RankingModule
import com.brisazo.data.topic.TopicRank
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.InterceptRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

class RankingTemplateViewHolder(
        override val containerView: View,
        private val pageName: String,
        private val extras: HashMap<String, Any?>?
) : RecyclerView.ViewHolder(containerView), LayoutContainer, ItemVisibilityHolder {

    /**
     * Replaced on each bind; the more-click handler and onHidden both read whichever module was
     * bound last.
     */
    private var module: RankingModule? = null
    private var adapter: RankingItemAdapter? = null
    private var viewCache: SparseArray<View>? = null
    /**
     * One horizontal manager per holder, attached again to the list on every bind.
     */
    private var layoutManager: LinearLayoutManager = LinearLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)

    init {
        (getCachedView(R.id.ranking_title_view) as LevelTitleView).listener = object : ViewCallback {
            override fun onViewReady(view: View) {
                // click more
                module.let { module ->
                    if (module?.hasMore == true) {
                        val jumpUrl = module.moreJumpUrl
                        if (!jumpUrl.isNullOrBlank()) {
                            val context = containerView.context
                            if (jumpUrl.startsWith("brisazo://")) {
                                val message = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                                if (message != null) {
                                    // For an unknown page type an update check is started, and the
                                    // intents are still launched afterwards.
                                    if (message.type == PageType.UN_KNOW) {
                                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                    }
                                    val intent = Intent()
                                    // The navigator turns this intent, carrying the message under
                                    // "JumpMessage", into the intents it launches.
                                    intent.putExtra("JumpMessage", message)
                                    val intents = VisionNavigator.resolveIntents(context, intent)
                                    NotificationCenter.launchIntents(context, intents)
                                }
                            } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                                // Enables showing the page's own H5 title in the web view.
                                val data = WebViewData.Builder(jumpUrl)
                                        .canShowH5Title(true)
                                        .build()
                                val intent = Intent(context, WebViewActivity::class.java)
                                intent.putExtra(WebViewActivity.webDataKey, data)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun bindList(module: AlmightyListModule<TopicRank>) {
        // The adapter is built only on the first bind. Only the first module's id is written as
        // "componentid" into the caller's extras map, and the adapter keeps that map.
        if (adapter == null) {
            extras?.put("componentid", module.id)
            adapter = RankingItemAdapter(pageName, extras as HashMap<String, Any>?)
        }
        (getCachedView(R.id.ranking_recycler_view) as InterceptRecyclerView).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        // A null list is shown as empty, which clears the previous ranks.
        adapter!!.updateRanks(module.list?: emptyList())
    }

    private fun bindTitle(module: AlmightyListModule<TopicRank>) {
        (getCachedView(R.id.ranking_title_view) as LevelTitleView).let {
            // A null or blank title hides the whole title view, including its more control.
            val hasTitle = !module.title.isNullOrBlank()
            it.setVisible(hasTitle)
        }
        (getCachedView(R.id.ranking_title_view) as LevelTitleView).setTitle(module.title)
        (getCachedView(R.id.ranking_title_view) as LevelTitleView).setMoreVisible(module.hasMore == true)
    }

    override fun isItemVisible(): Boolean = ItemVisibilityHolder.DefaultVisibilityHelper.isVisibleDefault(this)

    override fun setPosition(position: Int?) {
    }

    fun bind(data: RankingModule) {
        this.module = data

        bindTitle(data)

        bindList(data)
    }

    override fun onHidden() {
        // Clearing each rank's shown flag lets it be tracked again when the row reappears.
        module?.list?.forEach {
            it.isTrackShown = false
        }
    }

    /**
     * The cache is created on first use. An id that is not found is stored as null, so it is
     * searched for again on the next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    companion object Factory {
        fun create(parent: ViewGroup, pageName: String, extras: HashMap<String, Any?>?): RankingTemplateViewHolder {
            // Inflated without attaching, because the RecyclerView adds the row itself.
            val view = parent.inflateLayout(R.layout.item_template_ranking, parent, false)
            return RankingTemplateViewHolder(view, pageName, extras)
        }
    }
}
