/*
 * Item-type-2 row carrying a Stock, a flagged marker and a title; SectionItem groups these as its
 * children.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Stock;

public class QuoteStockItem implements MultiItemEntity{
    public Stock stock;
    public boolean flagged;
    public String title;

    @Override
    public int getItemType() {
        return 2;
    }


}
