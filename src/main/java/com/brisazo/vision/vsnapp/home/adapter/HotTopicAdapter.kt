/*
 * Fills a plain ViewGroup with one inflated row per stock tag, without any recycling. setTags
 * replaces the tag list and rebuilds every row. updateStock then pushes a quote to each row built
 * by the most recent rebuild.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.lorneza.data.Stock
import com.brisazo.data.main.TagConfigs
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.ktx.inflate

class HotTopicAdapter(private val container: ViewGroup) {

    private val stockTags: MutableList<TagConfigs> = mutableListOf()
    private val holders: MutableList<HotTopicHolder> = mutableListOf()

    private fun getTagCount(): Int {
        return stockTags.size
    }

    /**
     * Old holders and views are dropped first, so rows never pile up across calls. An empty list
     * leaves the container empty.
     */
    private fun rebuild() {
        holders.clear()
        container.removeAllViews()
        for (position in 0 until getTagCount()) {
            val tag = stockTags[position]
            val holder = createHolder(container)
            bindHolder(holder, tag)
            holders.add(holder)
            container.addView(holder.containerView)
        }
    }

    fun createHolder(parent: ViewGroup): HotTopicHolder {
        return HotTopicHolder(parent.inflate(R.layout.hot_topic_stock_layout, parent, false))
    }

    private fun bindHolder(holder: HotTopicHolder?, tag: TagConfigs) {
        if ( holder != null){
            holder.bind(tag)
        }
    }

    fun setTags(list: List<TagConfigs>) {
        stockTags.clear()
        stockTags.addAll(list)
        rebuild()
    }

    /**
     * Before the first setTags, or after an empty one, there are no holders, so this does nothing.
     */
    fun updateStock(stock: Stock) {
        holders.forEach { it.updateStock(stock) }
    }
}
