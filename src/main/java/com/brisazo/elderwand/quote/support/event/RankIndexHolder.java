/*
 * Immutable holder for one int rank index, fixed at construction.
 */
package com.brisazo.elderwand.quote.support.event;

/**
 * 实时排行榜指数推送
 */
public class RankIndexHolder {

    public final int rankIndex;

    public RankIndexHolder(int rankIndex) {
        this.rankIndex = rankIndex;
    }
}
