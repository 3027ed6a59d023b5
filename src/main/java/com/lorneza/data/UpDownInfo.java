/*
 * Holds a market breadth snapshot as keyed in the payload: headline counts, the per-band counts in
 * Info, and three entry lists.
 */
package com.lorneza.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpDownInfo {

    public int TotalNum;
    public long TradingDay;
    public long Time;
    public int BalNum;
    public int DownNum;
    public int UpNum;
    public int HaltedNum;
    public InfoData Info;
    /**
     * These lists are raw, so their elements need a cast when read.
     */
    public List LimitUp;     // List<Stock>
    public List OneWordPlate;   // List<Stock>
    public List LimitDown;     // List<Stock>
    public int StockFriedNum;
    public int NonDailyLimitNum;


    /**
     * Payload keys A to K map to eleven bands in order, from the largest rise down to the largest
     * fall.
     */
    public static class InfoData {
        @SerializedName("A")
        public int numTop;  //涨超5%

        @SerializedName("B")
        public int nump4;  //上涨4%

        @SerializedName("C")
        public int nump3;  //上涨3%

        @SerializedName("D")
        public int nump2;  //上涨2%

        @SerializedName("E")
        public int nump1;

        @SerializedName("F")
        public int nump0;

        @SerializedName("G")
        public int numm1;

        @SerializedName("H")
        public int numm2; //-2% ~ -3%

        @SerializedName("I")
        public int numm3; //-3% ~ -4%

        @SerializedName("J")
        public int numm4; //-4% ~ -5%

        @SerializedName("K")
        public int numDown; //跌超5%
    }
}
