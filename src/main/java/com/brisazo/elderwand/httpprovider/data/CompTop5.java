/*
 * Report date plus text for the top circulating holders, the top holders, and their holding
 * ratios.
 */
package com.brisazo.elderwand.httpprovider.data;

public class CompTop5 {

    public String reportdate;
    //前XX名流通股股东
    public String top5clt;
    //持股比例
    public String top5cltr;
    //前XX名股东
    public String top5sup;
    //持股比例
    public String top5supr;
}
