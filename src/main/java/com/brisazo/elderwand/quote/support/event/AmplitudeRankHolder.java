/*
 * Wraps a list of AmplitudeRank entries; the constructor stores the given list reference in a
 * public, reassignable field.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.AmplitudeRank;

import java.util.List;

/**
 * 实时振幅排行榜推送
 */
public class AmplitudeRankHolder {

    public List<AmplitudeRank> amplitudeRanks;

    public AmplitudeRankHolder(List<AmplitudeRank> amplitudeRanks) {
        this.amplitudeRanks = amplitudeRanks;
    }
}
