/*
 * Backs a RecyclerView with news items plus one footer row placed after the last item whenever the
 * list is not empty. setNewsList and addNews both end in a full redraw. Footer rows are inflated
 * here, while subclasses create and bind news rows through the two abstract methods. A tap on the
 * footer's see-more link goes to the listener's onLoadMore.
 */
package com.brisazo.elderwand.quote.news.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.NewsInfo
import com.brisazo.elderwand.quote.R
import org.joda.time.DateTime

abstract class BaseHomeNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsList = arrayListOf<NewsInfo.News>()
    /**
     * The value -1 cannot clash with normalViewType 0, and onCreateViewHolder depends on that to
     * choose the footer layout.
     */
    private val footerViewType = -1
    private var normalViewType: Int = 0
    private var listener: NewsItemListener? = null
    /**
     * This is read only when the footer is bound, so a change shows only after rows are rebound,
     * for example through refresh.
     */
    private var showFooter: Boolean = false

    fun setNewsList(news: ArrayList<NewsInfo.News>) {
        newsList.clear()
        addNews(news)
    }

    fun addNews(news: ArrayList<NewsInfo.News>) {
        newsList.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * An index out of range gives the current time instead of failing.
     */
    fun getPublishTime(index: Int): DateTime {
        val news = getNews(index)
        if (news != null) {
            return DateTime(news.publishTime)
        }
        return DateTime()
    }

    fun getNews(index: Int): NewsInfo.News? {
        if (index in 0 until newsList.size) {
            return newsList[index]
        }
        return null
    }

    fun getListener() = listener

    fun getNewsList() = newsList

    fun refresh() {
        notifyDataSetChanged()
    }

    fun setShowFooter(show: Boolean) {
        this.showFooter = show
    }

    fun setListener(listener: NewsItemListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The footer adds a row only when there is news: 20 items give 21 rows, and an empty list
        // gives 0, so a footer never appears alone.
        return if (newsList.size > 0) newsList.size + 1 else newsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 20 items, position 20 is the footer and positions 0 to 19 are news.
        return if (newsList.size > 0 && position == newsList.size) footerViewType else normalViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FootViewHolder && showFooter) {
            // The link shows only at exactly 20 items. At 19 or 21 it becomes INVISIBLE, which
            // still keeps its space in the layout.
            if (newsList.size == 20) {
                holder.seeMoreText()?.visibility = View.VISIBLE

                holder.seeMoreText()?.setOnClickListener {
                    getListener()?.onLoadMore()
                }
            } else {
                holder.seeMoreText()?.visibility = View.INVISIBLE
            }
        }

        // FootViewHolder does not extend BaseNormalViewHolder, so it is never bound as news.
        // Holders from createNewsViewHolder must extend BaseNormalViewHolder or they are never
        // bound.
        if (holder is BaseNormalViewHolder) {
            bindNormalViewHolder(holder, position)
        }
    }

    abstract fun bindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_common_footer, parent, false)
            FootViewHolder(view)
        } else {
            createNewsViewHolder(parent, viewType)
        }
    }

    abstract fun createNewsViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    abstract class BaseNormalViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface NewsItemListener {

        fun onNewsClick(news: NewsInfo.News)

        fun onLoadMore()
    }

    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val seeMoreView: TextView? = itemView.findViewById(R.id.tv_see_more)

        init {
            val refreshView = itemView.findViewById<ImageView>(R.id.iv_refresh_foot)
        }

        fun seeMoreText(): TextView? = seeMoreView
    }
}
