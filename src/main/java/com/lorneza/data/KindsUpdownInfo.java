/*
 * Holds up/down readings for a quote, including the last three-minute and five-minute votes, each
 * in the range -1 to 1.
 */
package com.lorneza.data;

public class KindsUpdownInfo {
    public double FirstDayUpdown;
    public double FirstDayRealUpdown;
    /**
     * 最近5分钟的涨跌投票，范围[-1,1]
     */
    public double FiveMinsUpdown;
    /**
     * 最近3分钟的涨跌投票，范围[-1,1]
     */
    public double ThreeMinsUpdown;
}
