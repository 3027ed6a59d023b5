/*
 * Holds video play and fan counts as totals and increases, in Long fields that can hold null.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class VideoStatistic {

    /**
     * playCountTotal : 192
     * playCountIncrease : 0
     * fansCountTotal : 0
     * fansCountIncrease : 0
     */

    public Long playCountTotal;
    public Long playCountIncrease;
    public Long fansCountTotal;
    public Long fansCountIncrease;
}
