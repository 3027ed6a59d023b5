/*
 * Shows reward products as a list of price buttons and keeps a single selection. A tap on a row's
 * price view stores that row's product in selectedProduct. The setter rebinds every row, and each
 * row then marks itself selected when its product id equals the selected one.
 */
package com.brisazo.vision.vsnapp.pay.reward

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.RewardProduct
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

class RewardProductListAdapter : BaseAdapter<RewardProduct, RecyclerView.ViewHolder>() {
    /**
     * Assigning, even the same value, calls notifyDataSetChanged, so every visible row rebinds and
     * recomputes its selected state.
     */
    var selectedProduct: RewardProduct? = null
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RewardProductViewHolder)?.bind(data.getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RewardProductViewHolder(parent.inflateLayout(R.layout.item_reward),
            WeakReference(this))
    }


    class RewardProductViewHolder(
        override val containerView: View,
        val adapter: WeakReference<RewardProductListAdapter>,
    )
        :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var product: RewardProduct? = null

        init {
            containerView.findViewById<TextView>(R.id.tv_price)
                .setOnClickListener {
                    // Reads product when tapped, not when bound, so a recycled holder selects
                    // whatever it currently shows.
                    adapter.get()?.selectedProduct = product
                }
        }

        fun bind(item: RewardProduct?) {
            product = item
            item?.let { product ->

                containerView.findViewById<TextView>(R.id.tv_price).apply {
                    text = "${product.price}谷粒"
                    // Comparing by id keeps a row selected after the list is reloaded with new
                    // objects of the same product.
                    isSelected = product.id == adapter.get()?.selectedProduct?.id
                }

            }
        }
    }
}
