/*
 * Shows a horizontal strip of colour swatches and tracks which one is selected. The host passes
 * configs through setData, which stores them in colorList and hands that same list to the nested
 * adapter. Each row draws its textColor swatch along with its selected state. A tap on an
 * unselected row moves the isSelected flag onto it, redraws the old and new rows, then reports the
 * config to the listener. That listener is set with setOnColorClickListener, which the view
 * forwards to the adapter.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.vision.ktx.clickWithInterval
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemColorSelectLayoutBinding
import com.brisazo.vision.vsnapp.databinding.WidgetColorSelectViewBinding

class ColorSelectView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?, style: Int = 0
) : ConstraintLayout(context, attributeSet, style) {

    /**
     * Default palette with the first entry preselected; the adapter only shows rows once setData
     * submits a list.
     */
    var colorList: List<LiveDanMuColorConfig> = listOf(
        LiveDanMuColorConfig("#FF7373", "#530000", isSelected = true),
        LiveDanMuColorConfig("#FF870F", "#633901"),
        LiveDanMuColorConfig("#FFDD1B", "#736200"),
        LiveDanMuColorConfig("#6DD400", "#2d5700"),
        LiveDanMuColorConfig("#8592FE", "#000952"),
        LiveDanMuColorConfig("#32AFFF", "#003659"),
        LiveDanMuColorConfig("#CB64FF", "#27003b")
    )
    private val binding: WidgetColorSelectViewBinding

    private var adapter: ColorSelectAdapter? = null

    private var onColorClickListener: ((LiveDanMuColorConfig?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_color_select_view, this, true)
        binding = WidgetColorSelectViewBinding.bind(this)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ColorSelectAdapter()
        binding.recycler.adapter = adapter
    }

    /**
     * A null list becomes empty, which clears every row. Because the adapter keeps this same list,
     * the selection flags it later writes are visible through colorList too.
     */
    fun setData(list: List<LiveDanMuColorConfig>?) {
        val data = list.orEmpty()
        colorList = data
        adapter?.submitList(colorList)
    }


    /**
     * The adapter already exists from init, so this can be called before or after setData.
     */
    fun setOnColorClickListener(onColorClick: (LiveDanMuColorConfig?) -> Unit) {
        onColorClickListener = onColorClick
        adapter?.onColorClick = onColorClickListener
    }

    class ColorSelectAdapter : RecyclerView.Adapter<ColorSelectAdapter.ColorSelectViewHolder>() {
        private var items: List<LiveDanMuColorConfig> = emptyList()
        var onColorClick: ((LiveDanMuColorConfig?) -> Unit)? = null

        /**
         * Replaces the list and redraws every row, so a list of another size adds or drops rows.
         */
        fun submitList(list: List<LiveDanMuColorConfig>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorSelectViewHolder {
            val itemView = parent.inflateLayout(R.layout.item_color_select_layout)
            return ColorSelectViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ColorSelectViewHolder, position: Int) {
            holder.bind(items[position])
            holder.itemView.clickWithInterval {
                val clickedConfig = items[position]
                // Tapping the row that is already selected does nothing and fires no callback.
                if (clickedConfig.isSelected) return@clickWithInterval

                // 记录原先选中项的位置，以便刷新
                val selectedIndex = items.indexOfFirst { colorConfig -> colorConfig.isSelected }

                clickedConfig.isSelected = true
                // Selection is decided by textColor, so two configs sharing a textColor would both
                // end up selected.
                items.forEach { colorConfig ->
                    colorConfig.isSelected = colorConfig.textColor == clickedConfig.textColor
                }

                // Only two rows are redrawn: with row 0 selected, tapping row 2 gives
                // selectedIndex 0, so rows 2 and 0 refresh.
                notifyItemChanged(position)
                notifyItemChanged(selectedIndex)

                onColorClick?.invoke(clickedConfig)
            }
        }

        override fun getItemCount(): Int = items.size

        inner class ColorSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val binding = ItemColorSelectLayoutBinding.bind(itemView)

            fun bind(data: LiveDanMuColorConfig) {
                // Color.parseColor throws IllegalArgumentException for a textColor string it
                // cannot parse, such as one missing the leading '#'.
                binding.colorPreview.setPreviewColor(
                    Color.parseColor(data.textColor), data.isSelected,
                )
            }
        }
    }

}
