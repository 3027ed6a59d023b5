package com.brisazo.elderwand.quote.quote.industry;

import com.brisazo.elderwand.quote.SortType;

/**
 * Each array maps a SortType ordinal to a case number; constants left unassigned stay 0, which
 * matches no case and falls to the default branch.
 */
public final /* synthetic */ class QuoteTypeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortType = new int[SortType.values().length];
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortType$;
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortType$$;
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortType$$$;

    static {
        SortType highDown = SortType.HighDown;
        $SwitchMap$com$brisazo$elderwand$quote$SortType[highDown.ordinal()] = 1;
        SortType downHigh = SortType.DownHigh;
        $SwitchMap$com$brisazo$elderwand$quote$SortType[downHigh.ordinal()] = 2;
        SortType normal = SortType.Normal;
        $SwitchMap$com$brisazo$elderwand$quote$SortType[normal.ordinal()] = 3;
        // The other arrays are sized from SortType.values() too, so adding a constant never makes
        // an ordinal out of range here.
        $SwitchMap$com$brisazo$elderwand$quote$SortType$ = new int[SortType.values().length];
        $SwitchMap$com$brisazo$elderwand$quote$SortType$[highDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortType$[downHigh.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$SortType$[normal.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$ = new int[SortType.values().length];
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$[highDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$[downHigh.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$[normal.ordinal()] = 3;
        // This last table maps only HighDown and DownHigh, so Normal reads 0 and takes the default
        // branch.
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$$ = new int[SortType.values().length];
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$$[highDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortType$$$[downHigh.ordinal()] = 2;
    }
}
