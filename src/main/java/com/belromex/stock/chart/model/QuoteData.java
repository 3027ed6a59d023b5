/*
 * Holds one price point or bar (open, high, low, close, previous close, average, volume, amount
 * and more) as a public-field record that Gson fills. It also offers a shallow copy and two ways
 * to fold another record into this one.
 */
package com.belromex.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class QuoteData {

    public float open;
    /**
     * Gson fills this from the JSON key day, or from the alternate key date.
     */
    @SerializedName(value = "day", alternate = "date")
    public DateTime tradeDate;
    public String bs;
    public float high;
    public float low;
    public float close;
    public float preClose;
    public float hfqClose;

    public boolean status = true;

    public float avg;

    public double amount;
    public double volume;
    public double totalVolume;

    public double flowMoney;

    public boolean quotePrice;

    public BsType bsType = BsType.Normal;
    public int kpBs = -1;

    public float[] xochl;

    public String belongToTradeDay;

    public int fqType;

    public enum BsType {
        Buy,
        Sell,
        Normal
    }

    /**
     * Shallow copy of the main quote fields; tradeDate is shared, which is harmless because Joda
     * DateTime is immutable.
     */
    public QuoteData copy() {
        QuoteData o = new QuoteData();
        o.open = open;
        o.tradeDate = tradeDate;
        o.bs = bs;
        o.high = high;
        o.low = low;
        o.close = close;
        o.preClose = preClose;
        o.hfqClose = hfqClose;
        o.status = status;
        o.avg = avg;
        o.amount = amount;
        o.volume = volume;
        o.totalVolume = totalVolume;
        o.quotePrice = quotePrice;
        o.belongToTradeDay = belongToTradeDay;
        return o;
    }

    /**
     * Merges source into this record: high only rises and low only falls, e.g. high 10 with source
     * high 12 becomes 12. Volume, close, hfqClose, avg and bs are overwritten.
     */
    public void fixData(QuoteData source) {
        if (source.high > high){
            this.high = source.high;
        }

        if (source.low < low){
            this.low = source.low;
        }

        this.volume = source.volume;
        this.close = source.close;
        this.hfqClose = source.hfqClose;
        this.avg = source.avg;

        this.bs = source.bs;
    }

    /**
     * Like fixData, but volume and amount are added rather than replaced (100 plus 40 gives 140),
     * and tradeDate is also taken from source.
     */
    public void fixDataOfSum(QuoteData source) {
        if (source.high > high) {
            this.high = source.high;
        }

        if (source.low < low) {
            this.low = source.low;
        }

        this.volume += source.volume;
        this.amount += source.amount;

        this.close = source.close;
        this.hfqClose = source.hfqClose;
        this.avg = source.avg;
        this.tradeDate = source.tradeDate;
        this.bs = source.bs;
    }

    public boolean isQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(boolean quotePrice) {
        this.quotePrice = quotePrice;
    }
}
