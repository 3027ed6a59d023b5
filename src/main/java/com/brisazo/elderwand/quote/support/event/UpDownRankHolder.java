/*
 * Wraps a list of UpDownRank entries, storing the given list reference in a public field.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.UpDownRank;

import java.util.List;

/**
 * 实时涨跌幅排行榜推送
 */
public class UpDownRankHolder {

    public List<UpDownRank> upDownRanks;

    public UpDownRankHolder(List<UpDownRank> upDownRanks, boolean isUpDown) {
        this.upDownRanks = upDownRanks;
    }
}
