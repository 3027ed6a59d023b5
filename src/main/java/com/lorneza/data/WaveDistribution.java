/*
 * Stores one market's rise and fall distribution: the same eleven band counts as
 * UpDownInfo.InfoData, flattened beside the market code, three raw entry lists and a time value.
 */
package com.lorneza.data;

import java.util.List;

/**
 * 涨跌分布
 */
public class WaveDistribution {
    public String market; //市场代码
    public int numTop;  //涨超5%
    public int nump4;  //上涨4%
    public int nump3;  //上涨3%
    public int nump2;  //上涨2%
    public int nump1;
    public int nump0;
    public int numm1;
    public int numm2; //-2% ~ -3%
    public int numm3; //-3% ~ -4%
    public int numm4; //-4% ~ -5%
    public int numDown; //跌超5%
    public List LimitUp;     // List<Stock>
    public List OneWordPlate;   // List<Stock>
    public List LimitDown;     // List<Stock>
    public long time;
}
