/*
 * Singleton that holds the filter categories and one flat list of the options selected across all
 * categories. The adapter adds and removes entries on each toggle and writes selection flags into
 * filterData. The getters return the live lists, so every caller reads and can change the same
 * state.
 */
package com.brisazo.vision.vsnapp.support.widget.filterbox.data

import com.brisazo.data.filter.FilterBoxItemContent
import com.brisazo.data.filter.FilterBoxItemData

/**
 * 维护筛选框数据以及过滤结果的帮助类
 */
object FilterBoxDataHelper {

    private var filterData: ArrayList<FilterBoxItemData> = ArrayList()

    //点击筛选框的结果数据
    private val mSelectedItemList: ArrayList<FilterBoxItemContent> = ArrayList()

    /**
     * 清除所有选中项的列表数据
     */
    fun cleanAllSelectedList() {
        mSelectedItemList.clear()
    }

    /**
     * 获取筛选框的数据
     */
    fun getFilterData(): ArrayList<FilterBoxItemData> {
        return filterData
    }

    /**
     * 设置筛选框的数据，为空时重置为空列表
     */
    fun setFilterData(data: ArrayList<FilterBoxItemData>?) {
        // A null argument becomes a fresh empty list, so getFilterData never returns null.
        this.filterData = data ?: ArrayList()
    }

    fun addToSelectedList(itemData: FilterBoxItemContent) {
        // No duplicate check is done, so the same option added twice appears twice.
        mSelectedItemList.add(itemData)
    }

    fun removeFormSelectedList(itemData: FilterBoxItemContent) {
        mSelectedItemList.remove(itemData)
    }

    /**
     * 获取所有选中项的数据
     */
    fun getAllSelectedList(): ArrayList<FilterBoxItemContent> {
        return mSelectedItemList
    }

    /**
     * 从选中列表中移除传入的数据
     */
    fun removeFormSelectedList(itemDatas: ArrayList<FilterBoxItemContent>) {
        // Each passed item removes at most one matching entry.
        for (itemData in itemDatas) {
            mSelectedItemList.remove(itemData)
        }
    }
}
