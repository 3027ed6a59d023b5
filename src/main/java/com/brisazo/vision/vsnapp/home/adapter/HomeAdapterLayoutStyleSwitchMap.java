/*
 * Maps the layout styles to case numbers by ordinal, LIST to 1 and CARD to 2. Any style not listed
 * reads the array default 0.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.main.LayoutStyle;

public final class HomeAdapterLayoutStyleSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$main$LayoutStyle;

    static {
        int[] mapping = new int[LayoutStyle.values().length];
        $SwitchMap$com$brisazo$data$main$LayoutStyle = mapping;
        mapping[LayoutStyle.LIST.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$main$LayoutStyle[LayoutStyle.CARD.ordinal()] = 2;
    }
}
