/*
 * Holds several series of ZlzjdpTrend points plus precomputed sums of their inCapital values over
 * different spans.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class ZLZJDPData {

    public static class ZlzjdpTrend {
        public long tradedate;
        public double inCapital;
        public double upDown;
        public double close;
    }

    public List<ZlzjdpTrend> trends;

    public List<ZlzjdpTrend> zlzj;
    public List<ZlzjdpTrend> bx;//表现
    public List<ZlzjdpTrend> szzs;

    /**
     * Boxed Double fields stay null when the JSON omits them, so a missing sum can be told apart
     * from a real 0.
     */
    public Double inCapital;//数组求和
    public Double inCapital5;//最近5个有效数据求和
    public Double inCapital20;//最近20个有效数据求和
    public Double inCapital60;//最近60个有效数据求和
    public Double inCapitalAll;//所有数据求和
    public Double inCapitalBx;//表现里数据求和
    public Double inCapitalZlzj;//智量资金求和

    public Double outCapitalAll;//所有负数求和加一起
}
