/*
 * Top-level expandable list row of item type 1 holding a list of Industry values and its group
 * index; its children are StockItem rows, and level 0 puts it at the outermost expansion depth.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Industry;

import java.util.List;

public class IndustryGroupItem extends AbstractExpandableItem<StockItem> implements MultiItemEntity {

    public int groupIndex;

    public List<Industry> industries;

    public IndustryGroupItem(List<Industry> industries, int groupIndex) {
        this.industries = industries;
        this.groupIndex = groupIndex;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
