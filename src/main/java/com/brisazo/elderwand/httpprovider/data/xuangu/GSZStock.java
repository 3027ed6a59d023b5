/*
 * Per-share fundamentals for one stock: total shares, undistributed profit, reserve fund and
 * earnings per share, next to its code, name and market.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class GSZStock {

    public String code;
    public String name;
    public String market;

    public double totalShare;//总股本

    public double unapproProfitps;//每股未分配利润

    public double accufundps;//每股公积金

    public double earnps;//每股收益
}
