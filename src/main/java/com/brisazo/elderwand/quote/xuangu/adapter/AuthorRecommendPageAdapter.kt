/*
 * Supplies one ViewPager page per author. instantiateItem reuses or inflates an AuthorView held
 * under the page position, binds the author, wires the attention and author click callbacks, and
 * logs a display event through AnalyticsTracker. destroyItem removes that view and drops its
 * cached holder. Because getItemPosition returns POSITION_NONE, every data-set change makes the
 * pager rebuild all pages instead of keeping the existing ones.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class AuthorRecommendPageAdapter : PagerAdapter() {
    /**
     * Holders cached by page position; an entry lives from instantiateItem until destroyItem for
     * that position, so getOrPut reuses a holder only while its page is alive.
     */
    private lateinit var viewHolders: MutableMap<Int, AuthorView>
    private var authors: List<XuanGuHomeData.AuthorInfoDTOS> = mutableListOf()

    private var indexName: String? = null
    var authorListener: ((XuanGuHomeData.AuthorInfoDTOS) -> Unit)? = null
    var attentionListener: ((XuanGuHomeData.AuthorInfoDTOS) -> Unit)? = null
    private lateinit var trackingPage: String

    override fun getCount(): Int {
        return authors.size
    }

    /**
     * The object instantiateItem returns for a page is its root view, so an identity check is
     * enough to match them.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        authors.getOrNull(position)?.let { author ->
            val authorView = viewHolders.getOrPut(position) {
                val view = LayoutInflater.from(container.context).inflate(R.layout.item_xuangu_author_recommend, container, false)
                AuthorView(view)
            }
            authorView.bind(author)
            container.addView(authorView.view)
            // The listeners are read when a tap happens, not when the page is built, so listeners
            // assigned later still fire; each tap passes the author bound to this page.
            authorView.authorAttentionView.onClick {
                attentionListener?.invoke(author)
            }

            // The container and click_author_view both lead to authorListener; the safe call skips
            // either view if the layout lacks that id.
            authorView.view.findViewById<View>(R.id.csl_container_view)?.onClick {
                authorListener?.invoke(author)
            }

            authorView.view.findViewById<View>(R.id.click_author_view)?.onClick {
                authorListener?.invoke(author)
            }

            // Runs on every instantiation, so a page the pager recreates, for example after a data
            // refresh, is logged again; a null indexName is sent as an empty string.
            AnalyticsTracker.track(
                trackingPage,
                "老师显示在屏幕上",
                mapOf(
                    "authorUserId" to author.authorUId,
                    "authorusername" to author.nickName,
                    "indexname" to (indexName ?: "")
                )
            )

            return authorView.view
        }
        return Unit
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        viewHolders.remove(position)
    }

    /**
     * POSITION_NONE marks every page stale after notifyDataSetChanged, so all pages are destroyed
     * and rebuilt from the current authors list.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
