/*
 * List row holding nothing but the item type passed to its constructor, returned unchanged by
 * getItemType.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemTypeEntity implements MultiItemEntity {

    private int itemType;

    public ItemTypeEntity(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
