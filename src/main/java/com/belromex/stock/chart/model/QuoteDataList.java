/*
 * Wraps a Gson-read quote list under the key datas, plus category info.
 */
package com.belromex.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuoteDataList {
    @SerializedName(value = "datas")
    public List<QuoteData> data = new ArrayList<>();
    public CategoryInfo info;

    /**
     * The list is new but the QuoteData elements and info are shared, so edits to an element show
     * in both.
     */
    public QuoteDataList copy() {
        QuoteDataList o = new QuoteDataList();
        o.data = new ArrayList<>(data);
        o.info = info;
        return o;
    }
}
