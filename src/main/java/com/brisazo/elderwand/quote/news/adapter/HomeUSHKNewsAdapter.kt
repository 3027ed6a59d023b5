/*
 * Fills recycled rows for a news list with a title, a relative publish time, an optional cover
 * thumbnail and a bottom divider. BaseHomeNewsAdapter calls createNewsViewHolder to inflate rows
 * and bindNormalViewHolder to fill them, and it also supplies the item, its publish time, the list
 * size and the click listener. Both visibility choices are set in both branches, so no recycled
 * row keeps a stale state.
 */
package com.brisazo.elderwand.quote.news.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.common.base.Strings
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.news.base.BaseHomeNewsAdapter
import com.brisazo.elderwand.quote.support.tracking.TimeUtils

class HomeUSHKNewsAdapter : BaseHomeNewsAdapter() {
    class UsHkViewHolder(itemView: View) : BaseNormalViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val thumbnailView = itemView.findViewById<ImageView>(R.id.iv_thumbnail)
        val dateView = itemView.findViewById<TextView>(R.id.tv_date)
        val bottomCutLine = itemView.findViewById<View>(R.id.v_bottom_cut_line)
    }

    override fun createNewsViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            R.layout.item_home_hk_us_news, parent, false)
        return UsHkViewHolder(view)
    }

    override fun bindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int) {
        val news = getNews(position)
        // If the item is null or the holder is another subclass, nothing is bound and the row
        // keeps whatever an earlier bind left in it.
        if (news != null && holder is UsHkViewHolder) {
            holder.titleView?.text = news.title
            holder.dateView?.text = TimeUtils.formatRelativeTime(getPublishTime(position))
            if (Strings.isNullOrEmpty(news.cover)) {
                holder.thumbnailView?.visibility = View.GONE
            } else {
                holder.thumbnailView?.visibility = View.VISIBLE
                // The request is sized to 100 by 75 dp in pixels from the app's display metrics;
                // at density 3.0 that is 300 by 225. thumbnail(0.1f) shows a tenth-size load
                // first, and the placeholder also covers failed loads.
                Glide.with(holder.itemView.context)
                    .load(news.cover)
                    .apply(RequestOptions().override(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                      100f,
                                                      QuoteManager.getAppContext().resources.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                      75f,
                                                      QuoteManager.getAppContext().resources.displayMetrics).toInt())
                           .placeholder(R.mipmap.placeholder_index_banner_news)
                           .error(R.mipmap.placeholder_index_banner_news)
                    )
                    .thumbnail(0.1f)
                    .into(holder.thumbnailView!!)
            }
            // The listener is fetched at click time, so a null listener makes the click do
            // nothing.
            holder.itemView.setOnClickListener {
                getListener()?.onNewsClick(news)
            }
            // Only the last row hides its divider. With five items, position 4 hides it. INVISIBLE
            // keeps the line's space, unlike GONE.
            if (position == getNewsList().size - 1) {
                holder.bottomCutLine?.visibility = View.INVISIBLE
            } else {
                holder.bottomCutLine?.visibility = View.VISIBLE
            }
        }
    }
}
