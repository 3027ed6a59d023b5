/*
 * Holds a return summary with two dated cumulative-return series, trend and trendSH, where each
 * point pairs cumreturn with tradedate.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class CDFTProfitTrend {

    public double incomeRate;
    public double winRate;

    public List<Trend> trend;
    public List<Trend> trendSH;

    public static class Trend {

        public double cumreturn;
        public long tradedate;
    }
}
