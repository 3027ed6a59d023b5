/*
 * Expandable top-level row at level 0 whose children are QuoteStockItem rows; unlike the
 * fixed-type items, its item type is chosen by the caller, so one class serves several section
 * layouts.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SectionItem extends AbstractExpandableItem<QuoteStockItem> implements MultiItemEntity{

    public boolean flagged;
    public String title;
    public int itemType;

    public SectionItem(String title,int type) {
        this.title = title;
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The two-argument constructor leaves flagged at its default false.
     */
    public SectionItem(String title,int type,boolean flagged) {
        this.title = title;
        itemType = type;
        this.flagged = flagged;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
