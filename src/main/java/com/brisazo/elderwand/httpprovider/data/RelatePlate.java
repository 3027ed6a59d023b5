package com.brisazo.elderwand.httpprovider.data;

/**
 * All codes are kept as Strings; sectorMarket holds the numeric codes listed here.
 */
public class RelatePlate {

    public String sectorCode;    //板块的代码
    public String sectorType;    //板块的类型
    public String sectorMarket;  //板块的市场: 0-全部; 1-深圳; 2-上海; 3-专属global密钥对应市场;
                                 //4-港股;5-外汇;6-期货;7-期权;8-美股;9-国际指数
    public String sectorName;    //板块的名称

}
