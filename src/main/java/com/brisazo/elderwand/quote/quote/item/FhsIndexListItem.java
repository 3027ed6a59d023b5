/*
 * One list row of item type 3, carrying a list of FhsIndexData that starts empty rather than null.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FhsIndexData;

import java.util.ArrayList;
import java.util.List;

public class FhsIndexListItem implements MultiItemEntity{
    public List<FhsIndexData> indexList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 3;
    }
}
