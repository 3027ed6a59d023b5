/*
 * Lists related plates in a RecyclerView. Each new holder is registered with the shared
 * QuoteListenerManager, and a throttled click on it opens the quote detail screen for the plate it
 * currently holds. Assigning a new plate list redraws every row.
 */
package com.brisazo.elderwand.quote.detail.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.RelatePlate
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.fromRelatePlate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener

class StockRelatedPlateAdapter(
        private val stockUpdateHelper: QuoteListenerManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Updates appear only when a new list is assigned, because the setter is what calls
     * notifyDataSetChanged.
     */
    var plates: List<RelatePlate> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return plates.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of the list skips binding, and the holder keeps whatever it
        // showed before.
        plates.getOrNull(position)?.let {
            (holder as RelatedPlateItemViewHolder).bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = RelatedPlateItemViewHolder(parent.inflateLayout(R.layout.item_stock_related_plate))
        // Registration happens once per holder at creation, not on each bind, so recycling does
        // not register the same holder twice.
        stockUpdateHelper.addListener(viewHolder)
        viewHolder.itemView.setOnThrottleClickListener { view ->
            viewHolder.getRelatePlate()?.let { plate ->
                val intent = QotationDetailActivity.createIntent(
                        view.context,
                        fromRelatePlate(plate),
                        hashMapOf())
                view.context.startActivity(intent)
            }
        }
        return viewHolder
    }
}
