/*
 * Holds one market index quote and turns it into the shapes other code uses: a Stock with only
 * identity fields, or an HKIndex or USIndex with identity plus price fields. Each converter builds
 * a new object and assigns fields across, so reassigning a field here later leaves results already
 * returned unchanged.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.data;

import com.lorneza.data.Stock;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.USIndex;

import org.joda.time.DateTime;

public class FhsIndexData {
    public String code;
    public String name;
    public String market;
    public String exchange;
    public double high;
    public double low;
    public double preClose;
    public double open;
    public double price;
    public double upDrop;
    public double upDropPercent;
    public double volume;
    public DateTime date;


    /**
     * Market prefix then code, so market "us" and code "X" give "usX"; a null part shows up as the
     * text "null".
     */
    public String getMarketCode() {
        return market + code;
    }

    /**
     * Only name, market, code and exchange carry over; prices, volume and date are dropped.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.market = market;
        stock.symbol = code;
        stock.exchange = exchange;
        return stock;
    }

    public HKIndex toHkIndex() {
        HKIndex hkIndex = new HKIndex();
        hkIndex.code = code;
        hkIndex.name = name;
        hkIndex.price = price;
        hkIndex.upDrop = upDrop;
        hkIndex.upDropPercent = upDropPercent;
        hkIndex.open = open;
        hkIndex.high = high;
        hkIndex.low = low;
        hkIndex.volume = volume;
        hkIndex.date = date;
        hkIndex.market = market;
        hkIndex.exchange = exchange;
        return hkIndex;
    }

    public USIndex toUsIndex() {
        USIndex usIndex = new USIndex();
        usIndex.code = code;
        usIndex.name = name;
        usIndex.price = price;
        usIndex.upDrop = upDrop;
        usIndex.upDropPercent = upDropPercent;
        usIndex.open = open;
        usIndex.high = high;
        usIndex.low = low;
        usIndex.volume = volume;
        usIndex.date = date;
        usIndex.market = market;
        usIndex.exchange = exchange;
        return usIndex;
    }
}
