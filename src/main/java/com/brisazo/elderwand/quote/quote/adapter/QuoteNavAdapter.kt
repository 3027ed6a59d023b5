/*
 * Turns a list of QuoteNav entries into icon-and-title cells: each icon is loaded with Glide, and
 * a tap opens the entry's jumpUrl through the app navigation module. updateData replaces the whole
 * list and redraws every cell. QuoteNavPageAdapter creates one instance for each pager page and
 * passes in that page's group of entries along with the shared pageTitle.
 */
package com.brisazo.elderwand.quote.quote.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.QuoteNav
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.visionapp.router.AppNavigationModule
import com.bumptech.glide.Glide

/**
 * 行情页导航入口：每项显示图标和标题，点击打开 jumpUrl。pageTitle 为空时点击不上报。
 */
class QuoteNavAdapter(private val pageTitle: String = "") : RecyclerView.Adapter<QuoteNavAdapter.NavHolder>() {

    /**
     * Starts empty, so getItemCount is zero until updateData runs.
     */
    private var navs: List<QuoteNav> = ArrayList()

    fun updateData(data: List<QuoteNav>) {
        // The caller's list is kept as given. Later changes to it show up only after another
        // updateData call.
        navs = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = navs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_quote_nav_list, parent, false)
        return NavHolder(view)
    }

    override fun onBindViewHolder(holder: NavHolder, position: Int) {
        val nav = navs[position]
        holder.title.text = nav.title
        Glide.with(holder.itemView.context)
            .load(nav.image)
            .into(holder.image)
        holder.itemView.onSingleClick {
            // Navigation needs a FragmentActivity. In any other context the tap does nothing, and
            // nothing is tracked either.
            val activity = holder.itemView.context as? FragmentActivity ?: return@onSingleClick
            AppNavigationModule.getModule().openUrl(activity, nav.jumpUrl)
            if (pageTitle.isNotEmpty()) {
                // A null title is sent as an empty indexname. Tracking happens after navigation
                // has been started.
                AnalyticsTracker.track(pageTitle, "点击导航球", mapOf("indexname" to (nav.title ?: "")))
            }
        }
    }

    class NavHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val title: TextView = view.findViewById(R.id.tv_title)
    }
}
