package com.brisazo.elderwand.httpprovider.data;

/**
 * Permission window for a stock, start and end as strings.
 */
public class StockPermission {
    /**
     * A 免费  B 付费
     */
    public String type;

    public String start;

    public String end;
}
