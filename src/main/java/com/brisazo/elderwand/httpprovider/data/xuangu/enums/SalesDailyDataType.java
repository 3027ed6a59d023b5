/*
 * Maps the JSON codes "1" and "2" to BUY and SELL, keeping the same number in id.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu.enums;

import com.google.gson.annotations.SerializedName;

public enum SalesDailyDataType {
    @SerializedName("1")
    BUY(1), // 1买入
    @SerializedName("2")
    SELL(2), // 2卖出
    ;

    private int id;

    SalesDailyDataType(int id) {
        this.id = id;
    }


}
