/*
 * Chip-concentration record for one stock with holder counts, a concentration value, and two
 * lists: closing prices as floats and holder shares as integers.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class CMJZStock {

    public String code;
    public String name;
    public String market;
    public int pilucishu;
    public int rjcg;
    public double jizhongdu;// 集中度
    public int gdzhs;// 股东总户数
    public List<Float> closingPrice;// 收盘价
    public List<Integer> cgzrs;// 筹码在人数中的占比

}
