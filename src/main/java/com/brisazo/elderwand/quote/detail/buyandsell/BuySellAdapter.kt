/*
 * Binds order-book price levels from Mmp.Data into a fixed number of rows. getItemCount returns
 * itemLimit rather than the data size, so positions beyond the data bind as placeholder rows that
 * show only their 1-based tag. Each price is coloured by StockFormatter.getStatDiffColor, which
 * compares it with referencePrice. setItemLimit and setReferencePrice only store values, so they
 * show on the next bind, for example after setItems calls notifyDataSetChanged.
 */
package com.brisazo.elderwand.quote.detail.buyandsell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Mmp
import com.brisazo.elderwand.quote.R
import com.belromex.skin.SkinResourceProvider

class BuySellAdapter(private val themeResource: SkinResourceProvider) : RecyclerView.Adapter<BuySellAdapter.BuySellViewHolder>() {


    /**
     * Holds the last list given to setItems, which may be longer or shorter than itemLimit.
     */
    private val items = ArrayList<Mmp.Data>()

    /**
     * The baseline that prices are coloured against. It stays 0.0 until setReferencePrice is
     * called.
     */
    private var referencePrice: Double = 0.0
    /**
     * The number of rows shown whatever the data size. A value of 1 also hides the tag column.
     */
    private var itemLimit = 5

    class BuySellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTag: TextView? = itemView.findViewById(R.id.tv_tag)
        private val tvPrice: TextView? = itemView.findViewById(R.id.tv_price)
        private val tvVolume: TextView? = itemView.findViewById(R.id.tv_volume)
        private val tvTagContainer: FrameLayout? = itemView.findViewById(R.id.tv_tag_container)

        fun getPriceView(): TextView? {
            return tvPrice
        }

        fun getTagView(): TextView? {
            return tvTag
        }

        fun getTagContainer(): FrameLayout? {
            return tvTagContainer
        }

        fun getVolumeView(): TextView? {
            return tvVolume
        }
    }

    /**
     * Returns null outside the data, which sends onBindViewHolder to its placeholder branch.
     */
    private fun getItem(position: Int): Mmp.Data? {
        if (position >= 0 && position < items.size) {
            return items[position]
        }
        return null
    }

    override fun onBindViewHolder(holder: BuySellViewHolder, position: Int) {
        val item = getItem(position)
        holder.getTagContainer()?.visibility = if(itemLimit == 1) View.GONE else View.VISIBLE
        holder.getVolumeView()?.setTextColor(themeResource.getSkinColor(R.color.ggt_buy_sell_volume_color))
        item?.let {
            // Row labels start at 1, so position 0 shows "1".
            holder.getTagView()?.text = (position + 1).toString()
            holder.getPriceView()?.text =
                StockFormatter.formatNumber(it.price, false, 3)
            // Both prices are compared as floats.
            holder.getPriceView()?.setTextColor(themeResource.getSkinColor(StockFormatter.getStatDiffColor(
                holder.itemView?.context, it.price.toFloat(), referencePrice.toFloat())))
            holder.getVolumeView()?.text = StockFormatter.formatVolumeCompact(it.volume.toDouble())
        }?: kotlin.run {
            holder.getTagView()?.text = (position + 1).toString()
            holder.getPriceView()?.text = ""
            holder.getVolumeView()?.text = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BuySellViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_buy_sell, parent, false)
        return BuySellViewHolder(view)
    }

    /**
     * A null list is ignored and keeps the current rows. An empty list turns every row into a
     * placeholder.
     */
    fun setItems(list: List<Mmp.Data>?) {
        list?.let {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }


    /**
     * Does not notify; call before setItems or refresh manually.
     */
    fun setItemLimit(limit: Int) {
        itemLimit = limit
    }

    fun setReferencePrice(referencePrice: Double) {
        this.referencePrice = referencePrice
    }

    /**
     * For example, a limit of 5 with 3 items gives 3 filled rows and 2 placeholders, and a limit
     * of 5 with 10 items shows only the first 5.
     */
    override fun getItemCount(): Int {
        return itemLimit
    }
}
