/*
 * Shows one filter category's options as a clickable list and keeps each option's selection state
 * in sync across several places. A click flips the option's isSelected flag and restyles its row.
 * It then updates this row's currentRowList and the shared FilterBoxDataHelper selected list, and
 * copies the flag onto the option with the same id in the helper's filter data. Finally it reports
 * a FilterBoxClickData to itemClickListener. setItemList keeps the caller's list by reference, so
 * flags flipped here land on the caller's objects.
 */
package com.brisazo.vision.vsnapp.support.widget.filterbox.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.filter.FilterBoxClickData
import com.brisazo.data.filter.FilterBoxItemContent
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.filterbox.data.FilterBoxDataHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.widget_filter_box_item_content_layout.*

/**
 * 筛选框内的内容adapter
 */
class FilterBoxItemAdapter : RecyclerView.Adapter<FilterBoxItemAdapter.FilterBoxItemHolder>() {

    /**
     * 当前筛选类型item的data列表
     */
    private var itemList: ArrayList<FilterBoxItemContent> = ArrayList()

    /**
     * 当前行选中的item数据列表
     */
    private var currentRowList: ArrayList<FilterBoxItemContent> = ArrayList()

    /**
     * 记录当前行列表内选中item的数据
     */
    private fun addToCurrentRow(itemData: FilterBoxItemContent) {
        // No duplicate check is done; toggleSelection calls this only when the flag has just
        // turned true.
        currentRowList.add(itemData)
    }

    /**
     * 记录当前行列表内取消选中item的数据
     */
    private fun removeFromCurrentRow(itemData: FilterBoxItemContent) {
        // ArrayList.remove drops only the first matching entry and does nothing if none matches.
        currentRowList.remove(itemData)
    }

    /**
     * 点击item的监听器
     */
    var itemClickListener: ((FilterBoxClickData) -> Unit)? = null

    /**
     * 对item点击时候触发的事件
     * 1.设置选中状态，和背景色
     * 2.维护选中的数据列表
     */
    private fun toggleSelection(holder: FilterBoxItemHolder, position: Int) {
        //维护该行选中的数据
        val selectedItem: FilterBoxItemContent = itemList[position]

        // selectedItem is the same object as itemList[position], so it sees the flipped value too.
        itemList[position].isSelected = !selectedItem.isSelected

        val itemSelectedState = itemList[position].isSelected

        holder.setSelectedState(itemSelectedState)

        // For example, an unselected option becomes selected and is added to both lists; a second
        // click unselects it and removes it from both.
        if (itemSelectedState) {
            addToCurrentRow(selectedItem)
            FilterBoxDataHelper.addToSelectedList(selectedItem)
        } else {
            removeFromCurrentRow(selectedItem)
            FilterBoxDataHelper.removeFormSelectedList(selectedItem)
        }

        //对原始数据设置点击状态
        FilterBoxDataHelper.getFilterData().let {
            // Options are matched by id rather than by reference, so every option carrying that
            // id, in any category, gets the new flag.
            for (filterBoxItemData in it) {
                filterBoxItemData.options?.let { list ->
                    for (itemData in list) {
                        if (itemData.id == itemList[position].id) {
                            itemData.isSelected = itemList[position].isSelected
                        }
                    }
                }
            }
        }

        // Rebinding makes bindData reapply the style from the flag, after setSelectedState already
        // applied it right away.
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterBoxItemHolder {
        return FilterBoxItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.widget_filter_box_item_content_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: FilterBoxItemHolder, position: Int) {

        // The listener captures the position given at bind time, so a click relies on the list not
        // shifting without a rebind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //变更状态
                toggleSelection(holder, position)

                // toggleSelection runs first, so the click data carries the state after the click.
                val clickdata = FilterBoxClickData().also {
                    it.clickItemData = itemList[position] //点击的item数据
                    it.currentRowSelectedList = currentRowList //当前行选中的数据
                    it.allRowSelectedList = FilterBoxDataHelper.getAllSelectedList() //所有行选中的数据
                }

                itemClickListener?.invoke(clickdata)

            }
        })

        holder.bindData(itemList[position])
    }

    /**
     * 设置item的数据
     */
    fun setItemList(list: ArrayList<FilterBoxItemContent>) {
        // Entries in currentRowList from the previous list stay there, because it is not cleared
        // here.
        this.itemList = list
        this.notifyDataSetChanged()
    }

    class FilterBoxItemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(data: FilterBoxItemContent) {

            // The synthetic view lookup resolves against containerView through LayoutContainer.
            val itemTextView: TextView = filter_box_item_content

            itemTextView.text = data.name

            setSelectedState(data.isSelected)

        }

        /**
         * Chooses the selected or unselected text color and background drawable from the flag, so
         * bindData and toggleSelection style a row the same way.
         */
        fun setSelectedState(isSelected: Boolean) {
            val itemTextView: TextView = filter_box_item_content

            //设置字体颜色
            if (isSelected) {
                itemTextView.setTextColor(containerView.context.resources.getColor(R.color.color_333333))
            } else {
                itemTextView.setTextColor(containerView.context.resources.getColor(R.color.color_666666))
            }

            //设置背景色
            val drawableId = if (isSelected) {
                R.drawable.shape_widget_filter_box_content_selected_bg
            } else {
                R.drawable.shape_widget_filter_box_content_unselected_bg
            }
            itemTextView.background = containerView.context.resources.getDrawable(drawableId)
        }
    }

}
