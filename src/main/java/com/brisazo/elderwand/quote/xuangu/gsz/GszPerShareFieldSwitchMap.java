package com.brisazo.elderwand.quote.xuangu.gsz;

/** Maps Type ordinals to switch case indices. */
public final class GszPerShareFieldSwitchMap {
    /**
     * One slot per gsz Type. Unlisted types read 0 and hit no case.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$Type = new int[Type.values().length];

    static {
        // ACCUFUNDPS through TOTAL_SHARE become cases 1 to 4. Keep these numbers in step with the
        // reading switch.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$Type[Type.ACCUFUNDPS.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$Type[Type.EARNPS.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$Type[Type.UNAPPRO_PROFITPS.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$gsz$Type[Type.TOTAL_SHARE.ordinal()] = 4;
    }
}
