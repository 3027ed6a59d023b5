/*
 * Response wrapper with a status code, info text and a data bean that holds a list of Stock items.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.lorneza.data.Stock;

import java.util.List;

public class SearchResult {
    public int status;
    public String info;
    public SearchResult.DataBean data;

    public static class DataBean {
        public List<Stock> list;
    }
}
