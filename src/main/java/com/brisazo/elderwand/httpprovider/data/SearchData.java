/*
 * Holds stock search hits grouped into four lists. Two of the lists use the local AStock shape,
 * and the static converters turn those entries into Stock objects: code is copied into symbol, and
 * exchange and market are upper-cased.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.List;

public class SearchData {
    public List<AStock> aStock;
    public List<Stock> gStock;
    public List<AStock> tdStock;
    public List<Stock> pStock;

    public static class AStock {
        public String code;
        public String market;
        public String name;
        public String exchange;
    }

    public static Stock toStock(AStock aStock) {
        Stock stock = new Stock();
        stock.symbol = aStock.code;
        // A null exchange or market is left unset on the Stock rather than having toUpperCase
        // called on it; for example, market "sz" becomes "SZ".
        if (aStock.exchange != null) {
            stock.exchange = aStock.exchange.toUpperCase();
        }
        if (aStock.market != null) {
            stock.market = aStock.market.toUpperCase();
        }
        stock.name = aStock.name;
        return stock;
    }

    /**
     * Maps each entry, in order, into a new list. An empty input gives an empty list, and a null
     * input fails in the loop.
     */
    public static List<Stock> toStocks(List<AStock> aStocks) {
        List<Stock> stocks = new ArrayList<>();
        for (AStock aStock : aStocks) {
            stocks.add(toStock(aStock));
        }
        return stocks;
    }
}
