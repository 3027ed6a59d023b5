/*
 * Common ranking-row fields: stock name, code, market and latest price.
 */
package com.belromex.sina.data;

public class RankResult {

    public String name;
    public String code;
    public String market;
    public double price;    // 最新价
}
