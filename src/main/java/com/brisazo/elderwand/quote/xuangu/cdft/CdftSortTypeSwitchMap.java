/*
 * Builds a table, filled once when the class is first used, that turns a ColumnType constant into
 * a case number 1 to 4 for a switch.
 */
package com.brisazo.elderwand.quote.xuangu.cdft;

/** Maps ColumnType ordinals to switch case indices. */
public final class CdftSortTypeSwitchMap {
    /**
     * Sized to ColumnType.values().length so any ordinal is in range; constants not set below keep
     * Java's default 0.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$cdft$ColumnType = new int[ColumnType.values().length];

    static {
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cdft$ColumnType[ColumnType.UP_DOWN.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cdft$ColumnType[ColumnType.TODAY_UP_DOWN.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cdft$ColumnType[ColumnType.WEEK_RATE.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cdft$ColumnType[ColumnType.DATE.ordinal()] = 4;
    }
}
