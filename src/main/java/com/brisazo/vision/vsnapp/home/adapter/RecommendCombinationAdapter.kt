/*
 * Shows a list of hot-topic modules, each bound by a nested holder whose item view is itself a
 * RecyclerView with a child adapter: article modules use HotTopicArticleAdapter, point modules
 * HotTopicPointAdapter. updateModules replaces the whole list and hides the host RecyclerView when
 * nothing is left. The comment listener is held weakly and read when each holder is created, so
 * setListener must come before holders are made. Attach and detach events reach holders that
 * implement EventSubscriber.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.vision.vsnapp.home.viewholder.HomeMarker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.IHotTopicModule
import com.brisazo.data.article.ArticleModule
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.PointModule
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

/** 推荐位的文章-观点列表适配器
 */
class RecommendCombinationAdapter(
        private val recyclerView: RecyclerView,
        private val homeTrackParams: HomeTrackParams
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 日志标签
     */
    private val logTag = "RecommendCombinationAdapter"

    /**
     * 模块列表
     */
    private val modules = mutableListOf<IHotTopicModule>()
    /**
     * Weak, so the adapter does not keep the listener alive; null until setListener is called.
     */
    private var listenerRef: WeakReference<HomeCommentListener>? = null
    /**
     * Resolved on each read; null if never set or already collected.
     */
    private val listener: HomeCommentListener?
        get() {
            return listenerRef?.get()
        }

    /**
     * Clears first, so a null or empty list leaves no old rows; the host view is then hidden, and
     * shown again on the next non-empty update.
     */
    fun updateModules(newModules: List<IHotTopicModule>?) {
        modules.clear()
        if (newModules.isNullOrEmpty()) {
            // Notified before returning so RecyclerView drops the rows just cleared.
            notifyDataSetChanged()
            recyclerView.hide()
            return
        }
        modules.addAll(newModules)
        recyclerView.show()
        notifyDataSetChanged()
    }

    fun setListener(listener: HomeCommentListener) {
        listenerRef = WeakReference(listener)
    }

    override fun getItemCount(): Int {
        return modules.size
    }

    /**
     * The view type is the module's own itemViewType, which must be 1000 or 1001 for
     * onCreateViewHolder to accept it.
     */
    override fun getItemViewType(position: Int): Int {
        val module = modules[position]
        return when (module) {
            is IHotTopicModule -> {
                module.itemViewType
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        LogUtil.debug(logTag, "===onAttachedToRecyclerView")
    }

    /**
     * Binds only when holder and module kinds match; any other pairing leaves the holder
     * unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val module = modules[position]
        when {
            holder is ArticleViewHolder && module is ArticleModule -> {
                holder.bind(module)
            }
            holder is PointViewHolder && module is PointModule -> {
                holder.bind(module)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both types inflate the same layout, and both holders cast its root to RecyclerView.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_topic_article_and_point, parent, false)
        // 1000: 文章模块, 1001: 观点模块
        return when (viewType) {
            1000 -> {
                // Each holder receives the result of copy() instead of the adapter's
                // homeTrackParams instance, and the listener as it stands now; a listener set
                // later does not reach this holder.
                ArticleViewHolder(itemView, listener, homeTrackParams.copy())
            }
            1001 -> PointViewHolder(itemView, listener, homeTrackParams.copy())
            else -> throw IllegalArgumentException("ArticleAndPointAdapter.onCreateViewHolder error, viewType[${viewType}] is undefined")
        }
    }

    /**
     * Holders implementing EventSubscriber get onPageHidden when attached; others are skipped.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? EventSubscriber)?.onPageHidden()
    }

    /**
     * On detach, EventSubscriber holders get onPageShown.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? EventSubscriber)?.onPageShown()
    }

    /**
     * Holds one article module's list, wiring a vertical LinearLayoutManager and a
     * HotTopicArticleAdapter that is given the click listener and track parameters once, at
     * creation.
     */
    class ArticleViewHolder(
            override val containerView: View,
            listener: HomeMarker?,
            homeTrackParams: HomeTrackParams
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer, EventSubscriber {

        private val recyclerAdapter = HotTopicArticleAdapter()

        /**
         * The cast throws ClassCastException if the inflated root is not a RecyclerView.
         */
        init {
            (containerView as RecyclerView).apply {
                layoutManager = LinearLayoutManager(containerView.context)
                adapter = recyclerAdapter
            }
            recyclerAdapter.setClickListener(listener)
            recyclerAdapter.setTrackParams(homeTrackParams)
        }

        /**
         * Pauses the child adapter's detection; onPageShown is empty, so nothing here resumes it.
         */
        override fun onPageHidden() {
            recyclerAdapter.pauseDetection()
        }

        fun bind(module: ArticleModule) {
            // Rebinding hands the new module to the same child adapter rather than creating one.
            recyclerAdapter.updateModule(module)
        }

        override fun onPageShown() {
        }
    }

    /**
     * Holds one point module's list; the holder is itself the child adapter's callback and relays
     * comment clicks and tracking to the listener captured at creation.
     */
    class PointViewHolder(
            override val containerView: View,
            private val listener: HomeCommentListener?,
            homeTrackParams: HomeTrackParams
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer, CommentActionListener, EventSubscriber {
        private val recyclerAdapter = HotTopicPointAdapter()

        init {
            (containerView as RecyclerView).apply {
                layoutManager = LinearLayoutManager(containerView.context)
                adapter = recyclerAdapter
            }
            // Set in init, so callbacks can arrive from the first bind.
            recyclerAdapter.callback = this
            recyclerAdapter.trackParams = homeTrackParams
        }

        override fun onPageHidden() {
            // Calls dismissDetect on the child adapter; onPageShown does nothing.
            recyclerAdapter.dismissDetect()
        }

        fun bind(module: PointModule) {
            recyclerAdapter.setPointModule(module)
        }

        override fun onCommentItemClick(comment: NewComment, position: Int) {
            // Dropped silently if no listener was available when the holder was made.
            listener?.onCommentClick(comment, position)
        }

        override fun onPageShown() {
        }

        override fun onCommentAction(comment: NewComment, homeTrackParams: HomeTrackParams) {
            // Passes along the track parameters supplied by the child adapter, not the ones given
            // to this holder.
            listener?.onCommentTrack(comment, homeTrackParams)
        }
    }
}
