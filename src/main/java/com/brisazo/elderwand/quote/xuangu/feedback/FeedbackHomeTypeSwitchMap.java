/*
 * Holds two separate tables indexed by XuanGuHomeType ordinal, each turning a home type into its
 * own case number for a different switch. Both are filled in one static initializer the first time
 * the class is used. The first table numbers ten types 1 to 10, and the second numbers nine of the
 * same types 1 to 9 in another order. DKXG is set only in the first table, so in the second it
 * reads 0.
 */
package com.brisazo.elderwand.quote.xuangu.feedback;

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;

/** Maps XuanGuHomeType ordinals to switch case indices for two separate switches. */
public final class FeedbackHomeTypeSwitchMap {
    /**
     * The two tables disagree, so each switch must read its own table: LHB reads 2 here but 4 in
     * the second table.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType = new int[XuanGuHomeType.values().length];
    /**
     * Declared without an initializer, so it is assigned once in the static block below, which
     * runs before any outside code can read it.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$;

    static {
        // Locals keep each constant that is reused when filling the second table; DKXG is not
        // stored, matching its absence from that table.
        XuanGuHomeType bxzj = XuanGuHomeType.BXZJ;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[bxzj.ordinal()] = 1;
        XuanGuHomeType lhb = XuanGuHomeType.LHB;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[lhb.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[XuanGuHomeType.DKXG.ordinal()] = 3;
        XuanGuHomeType jgxg = XuanGuHomeType.JGXG;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[jgxg.ordinal()] = 4;
        XuanGuHomeType cmjz = XuanGuHomeType.CMJZ;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[cmjz.ordinal()] = 5;
        XuanGuHomeType gsz = XuanGuHomeType.GSZ;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[gsz.ordinal()] = 6;
        XuanGuHomeType zlzj = XuanGuHomeType.ZLZJ;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[zlzj.ordinal()] = 7;
        XuanGuHomeType jzjx = XuanGuHomeType.JZJX;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[jzjx.ordinal()] = 8;
        XuanGuHomeType cdft = XuanGuHomeType.CDFT;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[cdft.ordinal()] = 9;
        XuanGuHomeType reportCenter = XuanGuHomeType.REPORT_CENTER;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType[reportCenter.ordinal()] = 10;
        // Same length as the first table, so any ordinal is in range; every slot starts at 0
        // before the nine assignments below.
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$ = new int[XuanGuHomeType.values().length];
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[zlzj.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[reportCenter.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[bxzj.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[lhb.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[jzjx.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[cmjz.ordinal()] = 6;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[gsz.ordinal()] = 7;
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[cdft.ordinal()] = 8;
        // The second table's numbers now run 1 to 9 with no gaps, while DKXG's slot stays 0 and
        // hits no case.
        $SwitchMap$com$brisazo$elderwand$httpprovider$data$xuangu$type$XuanGuHomeType$[jgxg.ordinal()] = 9;
    }
}
