/*
 * Maps MarketType ordinals to switch case numbers: US to 1, HK to 2, and any other market to 0,
 * which matches no case.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen;

import com.lorneza.data.enums.MarketType;

public final /* synthetic */ class MarketTypeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$com$fdzq$data$type$MarketType = new int[MarketType.values().length];

    static {
        $SwitchMap$com$fdzq$data$type$MarketType[MarketType.US.ordinal()] = 1;
        $SwitchMap$com$fdzq$data$type$MarketType[MarketType.HK.ordinal()] = 2;
    }
}
