/*
 * Shows a horizontal, scrollable row of event labels that starts hidden and is shown only while
 * showEvents has a non-empty list. The layout inflates its binding into itself and sets a
 * horizontal linear layout manager with edge spacing. Its inner adapter's holders read onItemClick
 * from the outer view at click time, so the handler passed to the latest showEvents call is the
 * one that runs.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.EventData
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetEventLabelLayoutBinding
import com.brisazo.vision.vsnapp.databinding.WidgetItemEventLabelBinding

class EventLabelLayout @JvmOverloads constructor(
    val mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attributeSet, defStyleAttr) {

    private val itemLayoutRes: Int = R.layout.widget_item_event_label


    private lateinit var binding: WidgetEventLabelLayoutBinding

    private var adapter: EventLabelAdapter? = null

    private var events: List<EventData> = emptyList()
    var onItemClick: ((event: EventData) -> Unit)? = null

    init {
        initViews()
        hide()
    }

    private fun initViews() {
        binding = WidgetEventLabelLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_event_label_layout,this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Gives the first item a 15dp left margin, every other item 8dp on the left, and the last
        // item 15dp on the right. With three items, itemCount here is 2, so positions 0, 1 and 2
        // get left margins of 15, 8 and 8dp, and only position 2 gets the 15dp right margin. With
        // one item, position 0 is both first and last and gets 15dp on each side.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val edgeHorizontal = DensityUtils.dp2px(context, 15f)
            private val commonHorizontal = DensityUtils.dp2px(context, 8f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val itemCount = (parent.adapter?.itemCount ?: 0) - 1
                outRect.left = if (position == 0) edgeHorizontal else commonHorizontal
                outRect.right = if (position == itemCount) edgeHorizontal else 0
            }
        })
        adapter = EventLabelAdapter(itemLayoutRes)
        binding.recyclerView.adapter = adapter
    }

    fun showEvents(eventDataList: List<EventData>?, onClick: ((event: EventData) -> Unit)?) {
        this.events = eventDataList.orEmpty()
        // A null onClick clears the handler, so later clicks do nothing.
        this.onItemClick = onClick
        if (eventDataList.isNullOrEmpty()) {
            // Hiding leaves the adapter's old items in place; they are replaced only on the next
            // non-empty call.
            hide()
        } else {
            show()
            adapter?.setItems(eventDataList)
        }
    }

    inner class EventLabelAdapter(@LayoutRes private val itemLayoutRes: Int) :
        RecyclerView.Adapter<EventLabelAdapter.EventLabelViewHolder>() {

        private var items: List<EventData> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventLabelViewHolder {
            val view = parent.inflateLayout(itemLayoutRes)
            return EventLabelViewHolder(view)
        }

        override fun onBindViewHolder(holder: EventLabelAdapter.EventLabelViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun setItems(dataList: List<EventData>) {
            items = dataList
            // Holds the caller's list itself and redraws every row.
            notifyDataSetChanged()
        }

        inner class EventLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val binding = WidgetItemEventLabelBinding.bind(view)
            private var event: EventData? = null
            init {
                // Set once per holder and reads the bound event at click time, so a recycled
                // holder reports the item it now shows; a holder that was never bound does
                // nothing.
                itemView.setDebouncedClickListener() {
                    event?.also {
                        onItemClick?.invoke(it)
                    }
                }
            }

            fun bind(label: EventData) {
                event = label
                binding.labelText.text = label.eventName
                binding.labelText.setBackgroundResource(R.drawable.bg_event_label)
            }
        }
    }
}
