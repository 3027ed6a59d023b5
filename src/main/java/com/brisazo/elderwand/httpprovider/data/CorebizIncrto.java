/*
 * Main business breakdown split by industry, product and region; each row holds income, profit and
 * cost with their ratios and a color.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CorebizIncrto {
    /**
     * Gson reads the JSON keys "1", "2" and "3" into these three lists.
     */
    @SerializedName("1")
    public List<Data> professions; //行业
    @SerializedName("2")
    public List<Data> productions;//产品
    @SerializedName("3")
    public List<Data> regions; //区域

    public static class Data{
        public String classname;//产品名称
        public String corebizincrto;//收入比例
        public String corebizprofitrto;//利润比例
        public String tcorebizincome;//收入
        public String tcorebizprofit;//利润
        public String tcorebizcost;//成本
        public String corebizcostrto;//成本比例
        public String clgpmrto;//毛利率
        public int color;
    }
}
