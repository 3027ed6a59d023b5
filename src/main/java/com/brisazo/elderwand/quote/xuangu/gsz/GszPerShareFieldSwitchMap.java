package com.brisazo.elderwand.quote.xuangu.gsz;

/** Maps GSZFinanceField ordinals to switch case indices. */
public final class GszPerShareFieldSwitchMap {
    /**
     * One slot per gsz GSZFinanceField. Unlisted types read 0 and hit no case.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$GSZFinanceField = new int[GSZFinanceField.values().length];

    static {
        // ACCUFUNDPS through TOTAL_SHARE become cases 1 to 4. Keep these numbers in step with the
        // reading switch.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$GSZFinanceField[GSZFinanceField.ACCUFUNDPS.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$GSZFinanceField[GSZFinanceField.EARNPS.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$GSZFinanceField[GSZFinanceField.UNAPPRO_PROFITPS.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$GSZFinanceField[GSZFinanceField.TOTAL_SHARE.ordinal()] = 4;
    }
}
