/*
 * Summarizes a sector's ranking. It names the top rising and top falling member, each with code,
 * exchange, name, two change values and last price. It also counts halted stocks and stocks sealed
 * at the upper or lower limit, and holds dz. copy overwrites every field from another instance,
 * zeros included; DynaQuotation.copy does not call it and shares the whole object instead.
 */
package com.lorneza.data;

public class SectorSort {
    /**
     *
     * 涨幅榜
     *
     * 最大股
     */
    public String plateMaxUpInstru; //399678
    public String plateMaxUpExchang;   //SZ
    public String plateMaxUpInstruName;
    public double plateMaxUpValue; //上涨领涨股涨幅2
    public double plateMaxUp; //领涨股涨幅
    public double plateMaxUpLastPrice; // 最新价
    /**
     *
     * 跌幅榜
     *
     * 最大股
     */
    public String plateMaxDownInstru; //399678
    public String plateMaxDownExchang;   //SZ
    public String plateMaxDownInstruName;
    public double plateMaxDownValue;
    public double plateMaxDown;
    public double plateMaxDownLastPrice; // 最新价
    /**
     *
     * 涨跌统计
     *
     * 停牌股票数量
     */
    public long plateHaltedNum;
    /**
     * 封涨停板数量
     */
    public long upLimitNum;
    /**
     * 封跌停板数量
     */
    public long downLimitNum;
    /**
     * 碰涨停板数量
     */
    public long dz;


    /**
     * Does a field-by-field overwrite. A null other throws NullPointerException, and afterwards
     * the string fields refer to the same String objects as other.
     */
    public void copy(SectorSort other){
        this.plateMaxUpInstru = other.plateMaxUpInstru;
        this.plateMaxUpExchang = other.plateMaxUpExchang;
        this.plateMaxUpInstruName = other.plateMaxUpInstruName;
        this.plateMaxUpValue = other.plateMaxUpValue;
        this.plateMaxUp = other.plateMaxUp;
        this.plateMaxUpLastPrice = other.plateMaxUpLastPrice;

        this.plateMaxDownInstru = other.plateMaxDownInstru;
        this.plateMaxDownExchang = other.plateMaxDownExchang;
        this.plateMaxDownInstruName = other.plateMaxDownInstruName;
        this.plateMaxDownValue = other.plateMaxDownValue;
        this.plateMaxDown = other.plateMaxDown;
        this.plateMaxDownLastPrice = other.plateMaxDownLastPrice;

        this.plateHaltedNum = other.plateHaltedNum;
        this.upLimitNum = other.upLimitNum;
        this.downLimitNum = other.downLimitNum;
        this.dz = other.dz;
    }
}
