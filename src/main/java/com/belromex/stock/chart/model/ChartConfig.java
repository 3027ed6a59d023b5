/*
 * Holds chart settings: the adjustment type, the main indicator and the moving-average lines. A
 * process-wide current instance is built by buildDefault when the class loads. setChartConfig
 * replaces that instance and posts a ChartPlaceholder event on the default EventBus so subscribers
 * can react. toMAConfig turns the enabled MA entries into the parallel label, period and color
 * arrays of a MaSpec.
 */
package com.belromex.stock.chart.model;

import android.graphics.Color;

import com.belromex.stock.chart.ChartPlaceholder;
import com.belromex.stock.chart.indicator.config.MaSpec;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChartConfig {
    public static final String MAIN_INDEX_MA = "MA";
    public static final String MAIN_INDEX_BOLL = "BOLL";
    public static final String FQ_TYPE_QFQ = "KLINEB";
    public static final String FQ_TYPE_BFQ = "KLINE";

    //图表复权类型
    public FQType fqType = FQType.QFQ;
    //主图指标
    public String mainIndex = MAIN_INDEX_MA;

    //移动平均线
    public List<MA> ma = null;

    /**
     * setChartConfig replaces this rather than changing it, so a reference held earlier keeps the
     * old settings.
     */
    public static ChartConfig chartConfig;

    static {
        chartConfig = buildDefault();
    }

    public static ChartConfig buildDefault(){
        ChartConfig config = new ChartConfig();
        config.fqType = FQType.QFQ;
        config.mainIndex = MAIN_INDEX_MA;

        config.ma = new ArrayList<>();
        config.ma.add(new MA(5, false, Color.parseColor("#FA8E29")));
        config.ma.add(new MA(20, false, Color.parseColor("#067CFF")));
        config.ma.add(new MA(60, false, Color.parseColor("#E273E2")));
        // The 120 and 250 lines start disabled, so toMAConfig leaves them out by default.
        config.ma.add(new MA(120, true, Color.parseColor("#19FCFC")));
        config.ma.add(new MA(250, true, Color.parseColor("#FFDE3D")));
        return config;
    }

    public static void setChartConfig(ChartConfig chartConfig) {
        ChartConfig.chartConfig = chartConfig;
        //触发通知
        EventBus.getDefault().post(new ChartPlaceholder());
    }

    public MaSpec toMAConfig() {
        // Returns null, not an empty spec, when the list is null or empty; if every entry is
        // disabled the spec gets empty arrays.
        if (ma == null || ma.isEmpty()){
            return null;
        }

        List<MA> list = CollectionsKt.filter(ma, new Function1<MA, Boolean>() {
            @Override
            public Boolean invoke(MA item) {
                return !item.disabled;
            }
        });

        MaSpec maSpec = new MaSpec();
        String[] labels = new String[list.size()];
        int[] params = new int[list.size()];
        int[] colors = new int[list.size()];
        // Entries keep list order, so the defaults give labels MA5, MA20 and MA60 with params 5,
        // 20 and 60 and their matching colors.
        for (int index = 0; index < list.size(); index ++){
            labels[index] = "MA" + list.get(index).value;
            params[index] = list.get(index).value;
            colors[index] = list.get(index).color;
        }
        maSpec.setLabels(labels);
        maSpec.setLineParams(params);
        maSpec.setColors(colors);
        return maSpec;
    }

    public static class MA{
        public int value;
        public boolean disabled;
        public int color;

        public MA() {
        }

        public MA(int value, boolean disabled, int color) {
            this.value = value;
            this.disabled = disabled;
            this.color = color;
        }
    }
}
