/*
 * A horizontally scrolling strip of labels that the user can select, which stays hidden until it
 * gets a non-empty list. LabelLayout inflates its own layout and sets up a horizontal RecyclerView
 * with left spacing per item. setLabels passes the list and a callback to LabelAdapter. The
 * adapter tracks selection twice, in selectedItems and in each LabelData's isSelected flag.
 * Picking an "all" entry clears the other selections, picking a normal entry clears the "all"
 * entries, and an empty selection falls back to the first "all" entry.
 */
package com.brisazo.elderwand.quote.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.WidgetItemLabelBinding
import com.brisazo.elderwand.quote.databinding.WidgetLabelLayoutBinding
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.show

class LabelLayout @JvmOverloads constructor(
        val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {
    private lateinit var binding: WidgetLabelLayoutBinding
    private var labels: List<LabelData> = emptyList()
    var onItemClick: ((List<LabelData>) -> Unit)? = null
    private var adapter: LabelAdapter? = null
    private var itemLayoutRes: Int = R.layout.widget_item_label

    init {
        initView()
        // The view starts hidden, so nothing shows until setLabels is given a non-empty list.
        hide()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's views to this view, so the binding
        // finds its children under this.
        binding = WidgetLabelLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_label_layout, this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Both offsets are converted to pixels once, when the decoration is created, not on
            // every layout pass.
            private val firstItemOffset = DimenUtils.dpToPx(12f)
            private val otherItemOffset = DimenUtils.dpToPx(8f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first adapter position gets 12dp of left space and all others get 8dp. A
                // view with no adapter position (-1) gets the 8dp value.
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) {
                    firstItemOffset
                } else {
                    otherItemOffset
                }
            }
        })
        // The adapter captures itemLayoutRes here, during init, so later changes to that field
        // don't reach it.
        adapter = LabelAdapter(itemLayoutRes)
        binding.recyclerView.adapter = adapter
    }

    /**
     * On a null or empty list the view is hidden and the adapter keeps its previous items. The
     * callback is still replaced in both places, and the adapter's copy is the one that clicks
     * invoke.
     */
    fun setLabels(labels: List<LabelData>?, onItemClick: ((List<LabelData>) -> Unit)?) {
        this.labels = labels ?: emptyList()
        this.onItemClick = onItemClick
        adapter?.setOnItemClick2(onItemClick)
        if (labels == null || labels.isEmpty()) {
            hide()
        } else {
            show()
            adapter?.setItems(labels)
        }

    }

    class LabelAdapter(private val itemLayoutRes: Int) : RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {

        /**
         * Holds the same LabelData instances as items. Each change here must be paired with a
         * change to that item's isSelected, or the row styling and the callback's list drift
         * apart.
         */
        private val selectedItems = mutableListOf<LabelData>()
        private var onItemClick: ((List<LabelData>) -> Unit)? = null

        fun setOnItemClick2(onItemClick: ((List<LabelData>) -> Unit)?) {
            this.onItemClick = onItemClick
        }

        fun getOnItemClick2(): ((List<LabelData>) -> Unit)? {
            return onItemClick
        }

        private var items = emptyList<LabelData>()
        fun setItems(items: List<LabelData>) {
            this.items = items
            // Every "all" entry starts out selected. Any item already flagged isSelected is
            // appended to selectedItems, which is rebuilt from the new list on each call.
            selectedItems.clear()
            items.forEach {
                if (it.isAll) {
                    it.isSelected = true
                }

                if (it.isSelected) {
                    selectedItems.add(it)
                }
            }

            // The whole list is rebound because setItems may have flipped isSelected on any item.
            notifyDataSetChanged()
        }

        inner class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val binding = WidgetItemLabelBinding.bind(view)
            /**
             * Set by bind, so a click before the first bind does nothing.
             */
            private var currentLabel: LabelData? = null

            /**
             * Restyles only this row. Any change to another item's flag needs notifyDataSetChanged
             * to show.
             */
            private fun updateStyle(data: LabelData) {
                val textColor: Int
                val backgroundId: Int
                if (data.isSelected) {
                    textColor = ContextCompat.getColor(itemView.context, R.color.label_select_color)
                    backgroundId = R.drawable.bg_label_select
                } else {
                    textColor = ContextCompat.getColor(itemView.context, R.color.label_unselect_color)
                    backgroundId = R.drawable.bg_label_unselect
                }
                binding.tvLabel.setTextColor(textColor)
                binding.tvLabel.setBackgroundResource(backgroundId)
            }

            init {
                // Example with items [All, A, B] and only All selected. Tapping A removes All,
                // selects A and rebinds, leaving [A]. Tapping A again empties the list, so All is
                // re-selected, leaving [All]. Tapping the only selected All also ends with it
                // selected again.
                itemView.onClick {
                    currentLabel?.apply {
                        if (isSelected) {
                            selectedItems.remove(this)
                            isSelected = false
                            updateStyle(this)

                            // 取消所有选中后就默认选中当前全部的标签
                            if (selectedItems.isEmpty()) {
                                val selectAlbel = items.firstOrNull { it.isAll }
                                selectAlbel?.let {
                                    it.isSelected = true
                                    selectedItems.add(it)
                                    notifyDataSetChanged()
                                }
                            }
                            // The callback receives the selectedItems list itself. Later clicks
                            // keep changing that same list.
                            onItemClick?.invoke(selectedItems)
                        } else {
                            if (!isAll) {
                                // > 选中
                                // 1、取消原来的全部选择
                                // 2、设置当前项为选中
                                val hasAllLabel = selectedItems.find { it.isAll }
                                // With no "all" entry selected, only this row changes, so updating
                                // its style is enough.
                                if (hasAllLabel == null) {
                                    isSelected = true
                                    selectedItems.add(this)
                                    updateStyle(this)
                                } else {
                                    selectedItems.remove(hasAllLabel)
                                    isSelected = true
                                    selectedItems.add(this)
                                    // Clears the flag on every "all" entry in items, including any
                                    // that were never in selectedItems.
                                    items.forEach { if (it.isAll) it.isSelected = false }
                                    notifyDataSetChanged()
                                }

                            } else {
                                // Choosing an "all" entry selects every "all" entry and deselects
                                // the rest. For example, with two "all" entries, both end up in
                                // selectedItems.
                                selectedItems.clear()
                                items.forEach {
                                    it.isSelected = it.isAll
                                    if (it.isAll) selectedItems.add(it)
                                }
                                notifyDataSetChanged()
                            }
                            onItemClick?.invoke(selectedItems)
                        }
                    }
                }
            }

            fun bind(label: LabelData) {
                currentLabel = label
                binding.tvLabel.text = label.name
                // Mirrors the flag on the view's selected state during a rebind. The click
                // handlers change only the colors and background until the next bind.
                binding.tvLabel.isSelected = label.isSelected
                updateStyle(label)
            }

        }

        override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
            return LabelViewHolder(parent.inflateLayout(itemLayoutRes))
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

}
