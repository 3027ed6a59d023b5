/*
 * Pairs a Stock with a caller-chosen item type, both set only in the constructor, so the same
 * Stock can be shown under any adapter layout type.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Stock;

public class StockWithTypeItem implements MultiItemEntity {

    private Stock stock;
    private int itemType;

    public StockWithTypeItem(Stock stock, int itemType){
        this.stock = stock;
        this.itemType = itemType;
    }

    public Stock getStock(){
        return  stock;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
