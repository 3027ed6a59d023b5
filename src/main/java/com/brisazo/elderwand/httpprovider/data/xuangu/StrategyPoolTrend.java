/*
 * Strategy-pool performance: cumulative returns over several spans, drawdown, win rate, and two
 * date and ratio series in trends and klines. copy builds a new object whose lists and Trend
 * elements are fresh instances. Editing the copy's lists or points therefore leaves this object
 * unchanged.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.ArrayList;
import java.util.List;

public class StrategyPoolTrend {

    public Double oneMonthCumreturn;
    public Double threeMonthCumreturn;
    public Double yearCumreturn;
    public Double allCumreturn;
    public Double maxDrawdown;
    public Double winRate;
    public List<Trend> trends;
    public List<Trend> klines;

    /**
     * The Double fields are copied as references, and Double is immutable, so they need no
     * cloning. A null list here becomes an empty list in the copy; for example, null trends give
     * copy.trends of size 0.
     */
    public StrategyPoolTrend copy() {
        StrategyPoolTrend origin = new StrategyPoolTrend();
        origin.oneMonthCumreturn = this.oneMonthCumreturn;
        origin.threeMonthCumreturn = this.threeMonthCumreturn;
        origin.yearCumreturn = this.yearCumreturn;
        origin.allCumreturn = this.allCumreturn;
        origin.maxDrawdown = this.maxDrawdown;
        origin.winRate = this.winRate;

        List<Trend> temp0 = new ArrayList<>();
        if(this.trends != null) {
            for (Trend trend : this.trends) {
                Trend temp = new Trend();
                // date is a String, so sharing the reference is enough; ratio is a primitive and
                // is copied by value.
                temp.date = trend.date;
                temp.ratio = trend.ratio;
                temp0.add(temp);
            }
        }
        origin.trends = temp0;

        List<Trend> temp1 = new ArrayList<>();
        if(this.klines != null) {
            for (Trend trend : this.klines) {
                Trend temp = new Trend();
                temp.date = trend.date;
                temp.ratio = trend.ratio;
                temp1.add(temp);
            }
        }
        origin.klines = temp1;

        return origin;
    }

    public static class Trend {

        public String date;
        public double ratio;

    }
}
