/*
 * Shows a list of strings, one per row, and reports the tapped row's text to an optional callback.
 * setData swaps in the list and redraws all rows. Each holder remembers the string it last bound,
 * so its click handler, set once at creation, can report it.
 */
package com.brisazo.roboadvisor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorSimpleTextBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setVisible

class SimpleTextAdapter : RecyclerView.Adapter<SimpleTextAdapter.SimpleTextViewHolder>() {

    /**
     * Read at click time, so it can be set or replaced after rows exist; while it is null, taps do
     * nothing.
     */
    var itemClickListener: ((text: String)->Unit)? = null

    private var items: List<String> = ArrayList()

    /**
     * Keeps the caller's list itself, not a copy. The full refresh also rebinds every row, so
     * divider flags follow the new size.
     */
    fun setData(list: List<String>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SimpleTextViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleTextViewHolder {
        return SimpleTextViewHolder(parent.inflateLayout(R.layout.item_robo_advisor_simple_text))
    }

    override fun getItemCount(): Int = items.size

    inner class SimpleTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemRoboAdvisorSimpleTextBinding.bind(view)

        private var currentText: String? = null

        init {
            view.setThrottleClickListener {
                itemClickListener?.let { listener ->
                    currentText?.let { text->
                        listener.invoke(text)
                    }
                }
            }
        }

        fun bind(data: String, pos: Int) {
            currentText = data

            binding.tvText.text = data
            // The divider flag is false only for the last row: with 3 items, position 2 passes
            // false and positions 0 and 1 pass true.
            binding.vDivider.setVisible(pos != items.size - 1)
        }
    }
}
