/*
 * Wraps a list of TurnoverRateRank entries; the constructor stores the given list reference in a
 * public, reassignable field.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.TurnoverRateRank;

import java.util.List;

/**
 * 实时换手率排行榜推送
 */
public class TurnoverRateRankHolder {

    public List<TurnoverRateRank> turnoverRanks;

    public TurnoverRateRankHolder(List<TurnoverRateRank> turnoverRanks) {
        this.turnoverRanks = turnoverRanks;
    }
}
