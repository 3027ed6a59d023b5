/*
 * Feeds a RecyclerView with the expressions of one tab and routes holder clicks to clickListener,
 * tagged with that tab. setExpressions replaces the list and the tab together, and the tab's id
 * then picks the cell layout for every row.
 */
package com.belromex.expression.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belromex.expression.R
import com.belromex.expression.data.Expression
import com.belromex.expression.data.ExpressionTab

class ExpressionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<Expression>()
    var clickListener: ExpressionClickListener? = null
    private var currentTab: ExpressionTab? = null

    fun dispatchExpressionClick(expression: Expression) {
        // The property is copied to a local so that the null check holds for the call, and clicks
        // arriving while no tab is set are dropped.
        val currentTab = currentTab
        if (currentTab != null) {
            clickListener?.onExpressionClick(expression, currentTab)
        }
    }

    fun setExpressions(data: List<Expression>, tab: ExpressionTab?) {
        currentTab = tab
        // The list is refilled in place and fully redrawn, since no diff is computed.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the tab, never on position: id "emoji" gives 0, and any other
        // id or a null tab gives 1.
        return if (currentTab?.tabId == "emoji") {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ExpressListViewHolder -> holder.bind(items[position])
            is GifExpressionListViewHolder -> holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the icon-only layout, and every other type gets the GIF layout with a name
        // label.
        return if (viewType == 0) {
            ExpressListViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_expression, parent, false),
                this
            )
        } else {
            GifExpressionListViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_expression_gif, parent, false),
                this
            )
        }
    }
}
