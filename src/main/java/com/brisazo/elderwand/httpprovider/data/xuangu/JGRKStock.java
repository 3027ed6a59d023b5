/*
 * Stock row built on OptionalStock, with a score, a net inflow and a holder count, plus underscore
 * fields that hold sort keys.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.io.Serializable;

public class JGRKStock extends OptionalStock implements Serializable {

    public double score;
    public double flowMainNetIn;//净流入
    public int instiHoldNum;

    public double _sortScore;//机构评分排序
    public double _sortJlr;//净流入排序
    public double _sortJgrd;
    public double _sortUpDown;//涨跌幅排序

}
