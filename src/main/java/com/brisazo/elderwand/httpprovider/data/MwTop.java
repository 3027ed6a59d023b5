/*
 * Plain holder of five string fields for one item, each read under its own name.
 */
package com.brisazo.elderwand.httpprovider.data;

public class MwTop {
    public String titile;

    public String sentimental;
    public String stocks;
    public String pubtime;
    public String url;
}
