/*
 * Lays out one hot-concepts holder for each entry that has data, inside a ViewGroup. setData
 * replaces all entries and rebuilds the views from scratch. updateStock sends a stock quote to
 * every current holder. Holders reach listener and pageName through this object.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.lorneza.data.Stock
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainHotConcepts
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.vsnapp.R

class HomeHotConceptsSection(
    private val viewGroup: ViewGroup,
    private val homeTrackParams: HomeTrackParams,
    val pageName: String
) {

    var listener: HotConceptsListener? = null

    private val hotConcepts = ArrayList<MainHotConcepts>()
    /**
     * Holds holders only for entries with data, in order; cleared on each rebuild.
     */
    private val holders = ArrayList<HomeHotConceptsHolder>()

    private fun rebuildViews() {
        holders.clear()
        viewGroup.removeAllViews()
        val count = count
        for (i in 0 until count) {
            val conceptsView = hotConcepts[i]
            // Entries with null or empty datas get no view.
            if (conceptsView.datas.isNullOrEmpty()) {
                continue
            }
            val h = createHolder(viewGroup, i)
            // Bound before being added, so the view enters the container already filled.
            bindHolder(h, i)

            holders.add(h)
            viewGroup.addView(h.containerView)
        }
    }

    private fun bindHolder(holder: HomeHotConceptsHolder, position: Int) {
        holder.bindItem(position, hotConcepts[position], homeTrackParams)
    }

    fun createHolder(parent: ViewGroup, position: Int): HomeHotConceptsHolder {
        val view = parent.inflate(R.layout.item_home_hot_conceptes, parent, false)
        return HomeHotConceptsHolder(view, this)
    }

    fun setData(data: List<MainHotConcepts>) {
        hotConcepts.clear()
        hotConcepts.addAll(data)
        rebuildViews()
    }

    private val count: Int
        get() = hotConcepts.size

    /**
     * Holders whose bind had null data ignore the quote.
     */
    fun updateStock(stock: Stock) {
        for (holder in holders) {
            holder.updateStock(stock)
        }
    }
}
