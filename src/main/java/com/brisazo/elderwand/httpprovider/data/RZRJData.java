/*
 * Plain record of four double figures plus marginTradeDay kept as text.
 */
package com.brisazo.elderwand.httpprovider.data;

public class RZRJData {

    public double finBuyIn;
    public double finVal;
    public String marginTradeDay;
    public double secSellBalance;
    public double secVal;

}
