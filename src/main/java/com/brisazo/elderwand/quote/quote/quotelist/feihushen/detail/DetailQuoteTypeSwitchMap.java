/*
 * Maps SortDirection ordinals to switch case numbers: HighDown to 1, DownHigh to 2; Normal and any
 * other direction stay 0 and fall to the default branch.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail;

import com.brisazo.elderwand.quote.SortDirection;

public final /* synthetic */ class DetailQuoteTypeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortDirection = new int[SortDirection.values().length];

    static {
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection[SortDirection.HighDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection[SortDirection.DownHigh.ordinal()] = 2;
    }
}
