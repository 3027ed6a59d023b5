/*
 * Turns a list of saved Collection entries into rows and sends a tapped row to the screen that
 * fits it. Each CollectionViewHolder calls back into this adapter, with taps going to
 * handleItemClick and long presses to dispatchLongClick. Circle items that are sold out, or whose
 * circle the user has not joined, are stopped before the type-based routing. After routing, the
 * optional listener is told what kind of item was clicked, and updateCircleJoinState rewrites the
 * stored join flags that later taps read.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.Collection
import com.brisazo.data.CollectionType
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import com.brisazo.vision.vsnapp.ktx.jumpImmersiveVideoActivity
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter
import com.brisazo.vision.vsnapp.support.pdf.PDFActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.logutil.LogUtil

class CollectionAdapter(
    private val activity: Activity
) : BaseRecyclerViewAdapter<Collection, CollectionViewHolder>() {

    /**
     * Optional. Every callback uses a safe call, so with no listener set the clicks still navigate
     * but nothing is notified.
     */
    private var listener: CollectionItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_collection_common, parent, false)
        // The holder keeps this adapter so its click handlers can call handleItemClick and
        // dispatchLongClick.
        return CollectionViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun setListener(listener: CollectionItemListener) {
        this.listener = listener
    }

    /**
     * The checks run in order. A sold-out circle item only shows a toast. A circle item not yet
     * joined opens the circle detail by qId. Only joined circle items and non-circle items reach
     * the targetType routing, where a null type does nothing and notifies no one.
     */
    fun handleItemClick(item: Collection) {
        // Sold-out is tested before membership, so a sold-out circle shows the toast even when the
        // user has not joined it.
        if (item.isQuanzi == true && item.quanzi?.isSoldOut() == true) {
            AppToast.showToast("学习班已下架，暂时无法查看")
            dispatchClick(item)
            return
        }
        // isInQuanzi != true treats null like false, so an unknown membership also leads to the
        // circle detail page.
        if (item.isQuanzi == true && item.quanzi?.isInQuanzi != true) {
            CircleDetailActivity.newIntent(activity, item.qId.toString())
                .also { activity.startActivity(it) }
            dispatchClick(item)
            return
        }
        when (item.targetType) {
            CollectionType.ARTICLE -> openArticle(item)
            // VIDEO entries go through openCircle, which sends circle posts to the circle detail
            // and all other videos to the immersive player.
            CollectionType.VIDEO -> openCircle(item)
            CollectionType.PDF -> openLink(item)
            null -> {}
        }
    }

    fun dispatchLongClick(item: Collection, position: Int) {
        listener?.onItemLongClick(item, position)
    }

    /**
     * Walks every loaded item and sets isInQuanzi on circle items whose qId string equals
     * circleId; an item with a null quanzi is left as is. No notify call is made, but
     * handleItemClick reads the flag at tap time, so the next tap on such an item follows the new
     * state.
     */
    fun updateCircleJoinState(circleId: String, inCircle: Boolean) {
        getData().forEach {
            if (it.isQuanzi == true && it.qId.toString() == circleId && it.quanzi?.isInQuanzi != inCircle) {
                it.quanzi?.isInQuanzi = inCircle
            }
        }
    }

    private fun openArticle(item: Collection) {
        // A missing id becomes 0, and only the share fields are copied into the Article handed to
        // the web view.
        val article = Article(
            id = item.id?.toInt() ?: 0,
            shareTitle = item.shareTitle,
            shareIcon = item.shareIcon,
            shareSubTitle = item.shareSubTitle
        )
        if (item.isQuanzi == true) {
            article.setLocalDynamic(CircleDynamic(
                item.postsId.toString()
            ))
        }
        activity.startActivity(
            WebViewActivity.createIntent(
                activity,
                WebViewDataFactory.createArticleData(article)
            )
        )
        listener?.onArticleClick(item)
    }

    /**
     * A null link returns at once, and only http and https links open anything. Thrown exceptions
     * are logged and the listener is still called, while a non-http link returns before reaching
     * the listener.
     */
    private fun openLink(item: Collection) {
        val link = item.link ?: return
        try {
            when {
                link.startsWith("https://") || link.startsWith("http://") -> {
                    when {
                        link.trim().contains("pdf") -> activity.startActivity(PDFActivity.createIntent(activity, link, item.linkTitle))
                        link.trim().contains("PDF") -> activity.startActivity(PDFActivity.createIntent(activity, link, item.linkTitle))
                        else -> {
                            val intent = Intent(activity, WebViewActivity::class.java)
                            val webData =
                                WebViewData.Builder(link).canShowH5Title(true).build()
                            intent.putExtra(WebViewActivity.webDataKey, webData)
                            activity.startActivity(intent)
                        }
                    }
                }
                else -> return
            }
        } catch (e: Exception) {
            LogUtil.logError(e.message, e)
        }
        listener?.onLinkClick(item)
    }

    /**
     * Circle items open the circle detail by postsId and return without a listener call. Other
     * items open the immersive player with id as a Long, then notify onCircleClick even when id is
     * null.
     */
    private fun openCircle(item: Collection) {
        if (item.isQuanzi == true) {
            item.postsId?.toString()?.let { acId ->
                AppRouter.openCircleDetail(activity, acId)
            }
            return
        }
        if (item.id != null) {
            activity.jumpImmersiveVideoActivity(item.id!!.toLong())
        }
        listener?.onCircleClick(item)
    }

    /**
     * Used on the two early-exit paths of handleItemClick so the listener still hears about the
     * tap when the type-based screen was not opened.
     */
    private fun dispatchClick(item: Collection) {
        when (item.targetType) {
            CollectionType.ARTICLE -> listener?.onArticleClick(item)
            CollectionType.VIDEO -> listener?.onCircleClick(item)
            CollectionType.PDF -> listener?.onLinkClick(item)
            null -> {}
        }
    }
}
