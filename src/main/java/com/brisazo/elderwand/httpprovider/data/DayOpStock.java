/*
 * Holds one stock entry with its symbol, name, exchange, market type and a numeric score.
 */
package com.brisazo.elderwand.httpprovider.data;

public class DayOpStock {
    public String symbol;
    public String name;
    public String exchange;
    public String market_type;
    public double score;
}
