/*
 * Holds alarm rule thresholds read from JSON under explicit upper-case keys and exposed through
 * getters and setters. The primitive fields default to 0 when absent. min3Decline is boxed, and
 * its getter turns null into 0. The two turnover fields stay null when absent.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SysAlarmRuleContent {

    /**
     * 股价突破(TICK_PRICE)
     * 成交量阈值(TICK_VOL)
     * 1分钟特大挂单(M1_LARGE_ORDER)
     * 3分钟成交占比(M3_TRADE_PRECT)
     * 成交回升(TRADE_RECOVERY)
     * 成交显著上升(TRADE_BOOST)
     * 快速拉升(QUICK_PULL_UP)
     * 量能显著萎缩(VOL_DOWN)
     */

    @SerializedName(value = "TICK_VOL")
    private float volume;

    @SerializedName(value = "LOWEST_PRICE")
    private double lowestPrice;

    @SerializedName(value = "HIGHEST_PRICE")
    private double highestPrice;

    @SerializedName(value = "MIN1_DECLINE")
    private double min1Decline;


    /**
     * Declared as a boxed Double, so it stays null when the key is absent, unlike the primitive
     * fields beside it.
     */
    @SerializedName(value = "MIN3_DECLINE")
    private Double min3Decline;

    /**
     * BigDecimal keeps the decimal digits exactly as parsed from the JSON number; the getters for
     * both turnover fields may return null.
     */
    @SerializedName(value = "TOTAL_BUY_TURNOVER")
    private BigDecimal totalBuyTurnover;

    @SerializedName(value = "TOTAL_SELL_TURNOVER")
    private BigDecimal totalSellTurnover;

    public SysAlarmRuleContent() {
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public double getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(double highestPrice) {
        this.highestPrice = highestPrice;
    }

    public double getMin1Decline() {
        return min1Decline;
    }

    public void setMin1Decline(double min1Decline) {
        this.min1Decline = min1Decline;
    }

    /**
     * Returns 0 when min3Decline was never set, like the primitive fields.
     */
    public double getMin3Decline() {
        return min3Decline == null ? 0 : min3Decline;
    }

    /**
     * The double argument is autoboxed, so after this call getMin3Decline returns the given value
     * instead of the 0 fallback.
     */
    public void setMin3Decline(double min3Decline) {
        this.min3Decline = min3Decline;
    }

    public BigDecimal getTotalBuyTurnover() {
        return totalBuyTurnover;
    }

    public void setTotalBuyTurnover(BigDecimal totalBuyTurnover) {
        this.totalBuyTurnover = totalBuyTurnover;
    }

    public BigDecimal getTotalSellTurnover() {
        return totalSellTurnover;
    }

    public void setTotalSellTurnover(BigDecimal totalSellTurnover) {
        this.totalSellTurnover = totalSellTurnover;
    }

}
