package com.brisazo.elderwand.quote.quote.industry;

import com.brisazo.elderwand.quote.SortDirection;

/**
 * Each array maps a SortDirection ordinal to a case number; constants left unassigned stay 0, which
 * matches no case and falls to the default branch.
 */
public final /* synthetic */ class QuoteTypeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortDirection = new int[SortDirection.values().length];
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortDirection$;
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$;
    public static final /* synthetic */ int[] $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$$;

    static {
        SortDirection highDown = SortDirection.HighDown;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection[highDown.ordinal()] = 1;
        SortDirection downHigh = SortDirection.DownHigh;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection[downHigh.ordinal()] = 2;
        SortDirection normal = SortDirection.Normal;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection[normal.ordinal()] = 3;
        // The other arrays are sized from SortDirection.values() too, so adding a constant never makes
        // an ordinal out of range here.
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$ = new int[SortDirection.values().length];
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$[highDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$[downHigh.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$[normal.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$ = new int[SortDirection.values().length];
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$[highDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$[downHigh.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$[normal.ordinal()] = 3;
        // This last table maps only HighDown and DownHigh, so Normal reads 0 and takes the default
        // branch.
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$$ = new int[SortDirection.values().length];
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$$[highDown.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$SortDirection$$$[downHigh.ordinal()] = 2;
    }
}
