/*
 * Lists sales entries by name and keeps at most three from each batch given to addItems. Batches
 * accumulate, because addItems appends and the adapter never clears items. Each holder keeps the
 * entry it last bound, so taps reach itemClickListener with the row that is shown.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemLhbYzYybBinding
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick

class LHBYZYybAdapter : RecyclerView.Adapter<LHBYZYybAdapter.LHBYZYybViewHolder>() {

    private val items: MutableList<LHBSales> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LHBYZYybViewHolder {
        return LHBYZYybViewHolder(parent.inflateLayout(R.layout.item_lhb_yz_yyb))
    }

    override fun onBindViewHolder(holder: LHBYZYybViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItems(list: List<LHBSales>?) {
        //只取前3名
        items.addAll(list?.let { ListUtils.take(it, 3) } ?: arrayListOf())
        notifyDataSetChanged()
    }

    /**
     * Read at tap time, so replacing it affects rows already displayed.
     */
    var itemClickListener : ((LHBSales) -> Unit)? = null
        private set

    fun setOnItemClickListener(listener: ((LHBSales) -> Unit)?){
        itemClickListener = listener
    }

    inner class LHBYZYybViewHolder(private val container: View) :
        RecyclerView.ViewHolder(container) {
        private val binding = ItemLhbYzYybBinding.bind(container)
        private var sales: LHBSales? = null

        init {
            container.onSingleClick {
                // Taps do nothing until a listener is set and an entry is bound.
                val l = itemClickListener?:return@onSingleClick
                val s = sales?:return@onSingleClick
                l(s)
            }
        }

        fun bind(data: LHBSales) {
            sales = data
            binding.tvYybName.text = data.secName
        }
    }
}
