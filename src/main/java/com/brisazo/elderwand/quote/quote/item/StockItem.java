/*
 * Item-type-2 row wrapping a Stock with a checked flag that starts false; IndustryGroupItem uses
 * it as its child type.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Stock;

public class StockItem implements MultiItemEntity {

    public Stock stock;

    public boolean checked;

    public StockItem(Stock stock) {
        this.stock = stock;
    }

    @Override
    public int getItemType() {
        return 2;
    }

}
