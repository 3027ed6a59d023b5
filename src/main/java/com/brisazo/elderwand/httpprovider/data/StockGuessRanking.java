/*
 * Holds a trade day with the up and low percentages for that day.
 */
package com.brisazo.elderwand.httpprovider.data;

public class StockGuessRanking {
    public String tradeDay;
    public float upPercentage;
    public float lowPercentage;
}
