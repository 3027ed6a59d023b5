/*
 * Holds a company's IPO details as raw strings, including dates, prices, share counts, raised
 * amounts and listing market.
 */
package com.brisazo.elderwand.httpprovider.data;

public class IPOInfo {
    public String founddate;
    public String price;
    public String totalshare;
    public String pb;
    public String issprice;
    public String value;
    public String issvalue;
    public String actnetraiseamt;
    public String plantotraiseamt;
    public String actissqty;
    public String perissexp;
    public String leaduwer;
    public String listrecomer;
    public String listdate;
    public String onllotwinrt;
    public String peaft;
    public String listmarket;
}
