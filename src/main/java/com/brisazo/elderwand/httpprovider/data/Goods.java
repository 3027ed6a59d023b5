package com.brisazo.elderwand.httpprovider.data;

public class Goods {

    public String name;
    public int duration; // unit month
    /**
     * Prices are in cents, for example 9900 is 99.00.
     */
    public int originalPrice; // unit cent
    public int price; // unit cent
}
