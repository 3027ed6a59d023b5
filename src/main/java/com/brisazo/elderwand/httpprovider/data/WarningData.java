/*
 * Holds four threshold numbers as doubles, plus a status flag and the stock code they apply to.
 */
package com.brisazo.elderwand.httpprovider.data;

//{"dayUp":3.7,"stockMostUp":300876.14,"stockMostDown":-1,"dayDown":-1},
public class WarningData {
    public double dayUp;
    public double stockMostUp;
    public double stockMostDown;
    public double dayDown;
    public boolean status;
    public String stockCode;
}
