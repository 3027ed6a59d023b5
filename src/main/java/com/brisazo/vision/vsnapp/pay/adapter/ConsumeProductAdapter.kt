/*
 * Lists consumable products as single-choice radio rows and reports the row the user picks. The
 * adapter holds the product list and the selected product. Each bind tells the holder its product
 * and whether that product's productId matches the selection, and the holder keeps both so the
 * click handler can read them back. A click on an unselected row moves the selection, redraws
 * every row and then calls itemClickListener.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_order_consume_product.*

class ConsumeProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Matched by productId, not identity, so a new list with the same ids keeps the selection
    // visible.
    var selectedProduct: ConsumeProduct? = null
    var itemClickListener: ((ConsumeProduct)->Unit)? = null
    // Replacing the list redraws all rows; the selection is not cleared.
    var products: List<ConsumeProduct> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ConsumeProductViewHolder)?.let { productHolder ->
            val consumeProduct = products[position]
            productHolder.bindData(consumeProduct, selectedProduct != null && selectedProduct?.productId == consumeProduct.productId)
            productHolder.itemView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // Clicks on the row that is already selected do nothing and do not notify the
                    // listener again.
                    if (!productHolder.isSelected) {
                        selectedProduct = productHolder.product
                        // A full refresh is used because the position of the previously selected
                        // row is not tracked.
                        notifyDataSetChanged()
                        itemClickListener?.invoke(productHolder.product!!)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflateLayout(R.layout.item_order_consume_product)
        return ConsumeProductViewHolder(itemView)

    }

    class ConsumeProductViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
         /**
          * Set by bindData and read by the adapter's click handler to decide on the choice and
          * report it.
          */
         var product: ConsumeProduct? = null
             private set
         var isSelected: Boolean = false
             private set
        private fun isColumnProduct(product: ConsumeProduct): Boolean {
            return product.productType == ProductType.COLUMN_ARTICLE || product.productType == ProductType.ANCHOR_COLUMN
        }
        fun bindData(data: ConsumeProduct, selected: Boolean) {
            product = data
            isSelected = selected
            ifv_radio.text = containerView.resources.getString(if (selected) R.string.icon_radio_area else R.string.icon_radio_normal)
            ifv_radio.isSelected = selected
            tv_cycle_text.text = data.getPeriodName()
            tv_amount.text = data.amount?.formatNum().toString()
            tv_amount_unit.text = "谷粒"
            // The crossed-out original price appears only for column products with a positive
            // originAmount; a null originAmount counts as 0.0 and hides it.
            if (isColumnProduct(data) && (data.originAmount ?: 0.0) > 0) {
                tv_origin_amount.show()
                tv_origin_amount.text = "${data.originAmount?.formatNum()}谷粒"
                tv_origin_amount.paintFlags = tv_origin_amount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // Hiding it here matters because a recycled view may still show the price from an
                // earlier column product.
                tv_origin_amount.visibility = View.GONE
            }
        }
    }
}
