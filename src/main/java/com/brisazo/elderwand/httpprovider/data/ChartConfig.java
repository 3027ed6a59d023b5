/*
 * Chart settings: a price adjustment type, a main index and a list of moving-average lines.
 * buildDefault makes a full set of five lines, while checkChartConfig repairs a loaded config in
 * place so that empty text fields get defaults and at least five lines exist, each with a color.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ChartConfig {

    public static final String FQ_TYPE_BFQ = "KLINE";
    public static final String FQ_TYPE_QFQ = "KLINEB";
    public static final String MAIN_INDEX_MA = "MA";
    public static final String MAIN_INDEX_BOLL = "BOLL";

    @Expose
    public String fqType = "KLINEB";
    @Expose
    public String mainIndex = "MA";
    @Expose
    public List<MA> ma = null;

    /**
     * One moving-average line: its value, whether it is switched off, and its color as text.
     */
    public static class MA {
        @Expose
        public int value;
        @Expose
        public boolean disabled;
        @Expose
        public String color;

        public MA() {
        }

        public MA(int value, boolean disabled, String color) {
            this.value = value;
            this.disabled = disabled;
            this.color = color;
        }
    }


    /**
     * Five lines with values 5, 10, 20, 60 and 120; only the last starts disabled.
     */
    public static ChartConfig buildDefault() {
        ChartConfig chartConfig = new ChartConfig();
        chartConfig.fqType = FQ_TYPE_QFQ;
        chartConfig.mainIndex = MAIN_INDEX_MA;
        chartConfig.ma = new ArrayList<>();
        chartConfig.ma.add(new MA(5, false,"#FA8E29"));
        chartConfig.ma.add(new MA(10, false,"#067CFF"));
        chartConfig.ma.add(new MA(20, false,"#E273E2"));
        chartConfig.ma.add(new MA(60, false,"#5EC085"));
        chartConfig.ma.add(new MA(120, true,"#FFDE3D"));
        return chartConfig;
    }

    /**
     * Expects cf to be non-null. Fills an empty fqType or mainIndex, then makes sure five MA slots
     * exist.
     */
    public static void checkChartConfig(ChartConfig cf) {
        if (TextUtils.isEmpty(cf.fqType)) {
            cf.fqType = FQ_TYPE_QFQ;
        }
        if (TextUtils.isEmpty(cf.mainIndex)) {
            cf.mainIndex = MAIN_INDEX_MA;
        }
        if (cf.ma == null) {
            cf.ma = new ArrayList<>();
        }
        // maSize is read once, before any add, so each later check still tests the original count;
        // a list of two keeps its two values, fills their colors only if empty, and gets 20, 60
        // and 120 appended in that order. Entries past the fifth are never touched.
        int maSize = cf.ma.size();
        if (maSize < 1) {
            cf.ma.add(new MA(5, false,"#FA8E29"));
        }else{
            if(TextUtils.isEmpty(cf.ma.get(0).color)){
                cf.ma.get(0).color = "#FA8E29";
            }
        }
        if (maSize < 2) {
            cf.ma.add(new MA(10, false,"#067CFF"));
        }else{
            if(TextUtils.isEmpty(cf.ma.get(1).color)){
                cf.ma.get(1).color = "#067CFF";
            }
        }
        if (maSize < 3) {
            cf.ma.add(new MA(20, false,"#E273E2"));
        }else{
            if(TextUtils.isEmpty(cf.ma.get(2).color)){
                cf.ma.get(2).color = "#E273E2";
            }
        }
        if (maSize < 4) {
            cf.ma.add(new MA(60, false,"#5EC085"));
        }else{
            if(TextUtils.isEmpty(cf.ma.get(3).color)){
                cf.ma.get(3).color = "#5EC085";
            }
        }
        if (maSize < 5) {
            cf.ma.add(new MA(120, true,"#FFDE3D"));
        }else{
            if(TextUtils.isEmpty(cf.ma.get(4).color)){
                cf.ma.get(4).color = "#FFDE3D";
            }
        }
    }

}
