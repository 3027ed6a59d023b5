/*
 * Lays out broker cells from Broker.Data in either a two-per-screen normal mode or an
 * eight-per-screen compact mode. As in BuySellAdapter, the row count is itemLimit, and positions
 * past the data show "--". Each bind runs applyModeLayout, which sizes cells from the screenWidth
 * captured in onCreateViewHolder, so width and styling always follow the current mode. In compact
 * mode backgrounds alternate in blocks of ten positions, while in normal mode they follow each
 * broker's isBuy flag. setCompactMode and setItemLimit do not notify, so they show on the next
 * bind.
 */
package com.brisazo.elderwand.quote.detail.buyandsell

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Broker
import com.brisazo.elderwand.quote.R
import com.belromex.skin.SkinResourceProvider

class BuySellEconomicsAdapter(private val themeResource: SkinResourceProvider) :
    RecyclerView.Adapter<BuySellEconomicsAdapter.BuySellEconomicsViewHolder>() {


    private val items = ArrayList<Broker.Data>()
    /**
     * Set from the display width in onCreateViewHolder and stays 0 until the first holder is
     * created.
     */
    private var screenWidth = 0

    private var compactMode = false
    private var itemLimit = 5

    class BuySellEconomicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvId = itemView.findViewById<TextView>(R.id.tv_id)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)

        fun getIdView() = tvId

        fun getNameView() = tvName
    }

    private fun getItem(position: Int): Broker.Data? {
        if (position >= 0 && position < items.size) {
            return items[position]
        }
        return null
    }

    override fun onBindViewHolder(holder: BuySellEconomicsViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            val rowID = it.rowID
            // Every "s" in the id is removed, not only the leading one. For example, "s1234" shows
            // as "1234".
            if (rowID != null && rowID.startsWith("s")) {
                holder.getIdView()?.text = rowID.replace("s", "")
            } else {
                holder.getIdView()?.text = it.rowID
            }
            holder.getNameView()?.text = it.rowName.trim()
            holder.getNameView()?.setTextColor(themeResource.getSkinColor(R.color.ggt_buy_sell_economics_color))
            holder.getIdView()?.setTextColor(themeResource.getSkinColor(R.color.ggt_buy_sell_economics_color))
            // Runs on every bind because a recycled holder may still carry the other mode's size
            // and margins.
            applyModeLayout(holder)
            if (compactMode) {
                // Positions 0–9 and 20–29 get the buy grid colour, and 10–19 and 30–39 get the
                // sell colour. Positions above 39 are left as they are.
                when {
                    (0 <= position && 9 >= position) -> {
                        holder.itemView?.setBackgroundColor(themeResource.getSkinColor(R.color.ggt_broker_layout_bg_buy_grid)) // 第一个买入框
                    }

                    (10 <= position && 19 >= position) -> {
                        holder.itemView?.setBackgroundColor(themeResource.getSkinColor(R.color.ggt_broker_layout_bg_sell)) // 第一个卖出框
                    }

                    (20 <= position && 29 >= position) -> {
                        holder.itemView?.setBackgroundColor(themeResource.getSkinColor(R.color.ggt_broker_layout_bg_buy_grid)) // 第二个买入框
                    }

                    (30 <= position && 39 >= position) -> {
                        holder.itemView?.setBackgroundColor(themeResource.getSkinColor(R.color.ggt_broker_layout_bg_sell)) // 第二个卖出框
                    }

                    else -> {}
                }
            } else {
                // Any isBuy value other than true falls to the sell colour.
                holder.itemView?.setBackgroundColor(
                    when(it.isBuy) {
                        true -> themeResource.getSkinColor(R.color.ggt_broker_layout_bg_buy)
                        else -> themeResource.getSkinColor(R.color.ggt_broker_layout_bg_sell)
                    }
                )
            }
        } ?: kotlin.run {
            // Empty rows show "--" and take the current mode's size, width, gravity and margin.
            // Background follows position in compact mode and is cleared otherwise.
            holder.getIdView()?.text = "--"
            holder.getNameView()?.text = "--"
            applyModeLayout(holder)
            // Gives the same colours as the filled branch. For example, position 25 gives 25/10 =
            // 2, which is even, so it gets the buy grid colour, while position 13 gives 1 and gets
            // the sell colour.
            if (compactMode && position in 0..39) {
                holder.itemView.setBackgroundColor(
                    themeResource.getSkinColor(
                        if ((position / 10) % 2 == 0) R.color.ggt_broker_layout_bg_buy_grid
                        else R.color.ggt_broker_layout_bg_sell
                    )
                )
            } else {
                // Clears any colour left over from a previous bind.
                holder.itemView.background = null
            }
        }
    }

    /**
     * Compact mode fits eight cells per screen width, hides the name and right-aligns an 11dp id
     * with a 9dp left margin; normal mode fits two, with a left-aligned 13dp id and a 12dp margin.
     */
    private fun applyModeLayout(holder: BuySellEconomicsViewHolder) {
        holder.getIdView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (compactMode) 11f else 13f)
        // The existing margins are kept and only the width is replaced.
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Example: with widthPixels 1080, (1080 + 0.1) / 8 gives 135 px per cell, and / 2 gives 540.
        lp.width = ((screenWidth + 0.1F) / (if (compactMode) 8 else 2)).toInt()
        holder.itemView.layoutParams = lp
        holder.getNameView()?.visibility = if (compactMode) View.GONE else View.VISIBLE
        holder.getIdView()?.gravity = (if (compactMode) Gravity.RIGHT else Gravity.LEFT) or Gravity.CENTER_VERTICAL
        // Relies on tv_id being a direct child of a RelativeLayout in item_buy_sell_economics.
        val idParams = holder.getIdView()?.layoutParams as RelativeLayout.LayoutParams
        // The margin is converted from dp to pixels. At density 3.0 this gives 27 px in compact
        // mode and 36 px in normal mode.
        idParams.setMargins(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, if (compactMode) 9f else 12f,
                holder.itemView.context.resources.displayMetrics
            ).toInt(), 0, 0, 0
        )
        holder.getIdView().layoutParams = idParams
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BuySellEconomicsViewHolder {
        // Refreshed each time a holder is created, so the widths follow the current display
        // metrics.
        screenWidth = parent.context.resources.displayMetrics.widthPixels
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_buy_sell_economics, parent, false)
        return BuySellEconomicsViewHolder(view)
    }

    /**
     * A null list is ignored. An empty list turns every row into "--" placeholders.
     */
    fun setItems(list: List<Broker.Data>?) {
        list?.let {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Does not notify; callers need to rebind for the new layout to show.
     */
    fun setCompactMode(compactMode: Boolean) {
        this.compactMode = compactMode
    }

    fun setItemLimit(limit: Int) {
        itemLimit = limit
    }

    /**
     * Fixed at itemLimit, so the data size never adds or removes rows.
     */
    override fun getItemCount(): Int {
        return itemLimit
    }
}
