/*
 * Item-type-15 row carrying one UpDownInfo value, assigned directly through its public field.
 */
package com.brisazo.elderwand.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.UpDownInfo;

public class UpDownInfoItem implements MultiItemEntity {

    public UpDownInfo upDownInfo;

    @Override
    public int getItemType() {
        return 15;
    }

}
