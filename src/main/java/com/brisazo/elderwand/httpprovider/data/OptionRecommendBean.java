/*
 * One recommendation group: name, int type, jump link and a list of Stock entries.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.lorneza.data.Stock;

import java.util.List;

public class OptionRecommendBean {
    public String name;
    public int type;
    public String jumpUrl;
    public List<Stock> stocks;
}
