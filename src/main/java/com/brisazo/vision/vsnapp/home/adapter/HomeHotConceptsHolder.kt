/*
 * Fills one hot-concepts block: a title row and a horizontal list of concepts. Each bind with data
 * creates a new HomeHotConceptsAdapter to feed that list. bindItem must run first, because it
 * stores the per-block tracking params that bindConcepts passes to the inner adapter and to click
 * tracking. Concept and stock clicks go to the listener of the owning HomeHotConceptsSection,
 * reached through a weak reference, so they go nowhere once that section is collected. updateStock
 * passes quotes on to the inner adapter.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotConcepts
import com.brisazo.data.main.MainHotConcepts
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_home_hot_conceptes.*
import java.lang.ref.WeakReference

class HomeHotConceptsHolder(
    override val containerView: View,
    adapter: HomeHotConceptsSection
) : LayoutContainer {

    private var conceptsAdapter: HomeHotConceptsAdapter? = null

    /**
     * Weak, so the holder does not keep its section alive; both lookups below return null after
     * the section is collected.
     */
    private val adapterRef = WeakReference(adapter)

    /**
     * Replaced on every bindItem; read later by the click callback, so it always uses the last
     * bound block's values.
     */
    var trackParams = HomeTrackParams()
        private set

    private fun getParentAdapter(): HomeHotConceptsSection? {
        return adapterRef.get()
    }

    private fun bindConcepts(conceptses: ArrayList<HotConcepts>?) {
        // Null data leaves the previous inner adapter and list as they were.
        if (conceptses == null) return
        conceptsAdapter = HomeHotConceptsAdapter()

        conceptsAdapter?.trackParams = trackParams
        conceptsAdapter?.concepts = conceptses
        conceptsAdapter?.onConceptClickListener = object : (HotConcepts, Int) -> Unit {
            override fun invoke(t: HotConcepts, position: Int) {
                // An empty page name is tracked when the section is no longer reachable.
                val pageName = adapterRef.get()?.pageName ?: ""
                HomeComponentTracker.trackHotConceptClick(pageName, t, trackParams)

                getParentAdapter()?.listener?.onHotConceptClick(t, position)
            }
        }
        conceptsAdapter?.onStockClickListener = object : (VisionStock, Int) -> Unit {
            override fun invoke(t: VisionStock, position: Int) {
                getParentAdapter()?.listener?.onStockClick(t, position)
            }
        }

        home_hot_concepts_rv.apply {
            // A new horizontal layout manager and adapter are set on every bind, replacing the
            // earlier ones.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = conceptsAdapter
        }
    }

    fun bindItem(position: Int, hotConcepts: MainHotConcepts, trackParams: HomeTrackParams) {
        // Works on a copy and gives it this block's title and uid as component title and id.
        this.trackParams = trackParams.copy().apply {
            componentTitle = hotConcepts.title
            componentId = hotConcepts.uid
        }
        item_title_layout.setMoreVisible(false)
        item_title_layout.setTitle(hotConcepts.title)

        bindConcepts(hotConcepts.datas)
    }

    /**
     * Does nothing until a bind with non-null data has created the inner adapter.
     */
    fun updateStock(stock: Stock) {
        conceptsAdapter?.updateStock(stock)
    }
}
