package com.lorneza.data;

/**
 * Plain holder for fund-flow figures of one trade date.
 */
public class FundFlow {
    //主力流入占比
    public double flowMainNetIn;
    //近三日主力流入占比之和
    public double threeFlowMainNetIn;
    //流入主力资金
    public double flowMainIn;
    //流出 主力资金
    public double flowMainOut;
    //日期
    public long tradeDate;
}
