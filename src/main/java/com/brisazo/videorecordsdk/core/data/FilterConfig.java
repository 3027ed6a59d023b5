/*
 * Describes a selectable filter by id, display name and drawable resource, plus its current
 * intensity. getAllFilters supplies the built-in set of seventeen filters, numbered 1 to 17 in
 * list order.
 */
package com.brisazo.videorecordsdk.core.data;

import com.brisazo.videorecordsdk.core.R;

import java.util.ArrayList;
import java.util.List;

public class FilterConfig {
    public int id;
    public String name;
    public int drawableResId;



    public FilterConfig(int id, String name, int drawableResId) {
        this.id = id;
        this.name = name;
        this.drawableResId = drawableResId;
    }

    /**
     * Intensity range for the filter: currentValue starts halfway, at 0.5 of a maxValue of 1.0.
     */
    public float maxValue = 1.0f;
    public float currentValue = 0.5f;
    /**
     * Builds a new list and new FilterConfig objects on every call, so changing currentValue on
     * one result never affects another result.
     */
    public static List<FilterConfig> getAllFilters(){
        List<FilterConfig> filterConfigs = new ArrayList<>();
        filterConfigs.add(new FilterConfig(1, "标准", R.drawable.filter_biaozhun));
        filterConfigs.add(new FilterConfig(2, "樱红", R.drawable.filter_yinghong));
        filterConfigs.add(new FilterConfig(3, "云裳", R.drawable.filter_yunshang));
        filterConfigs.add(new FilterConfig(4, "纯真", R.drawable.filter_chunzhen));
        filterConfigs.add(new FilterConfig(5, "白兰", R.drawable.filter_bailan));
        filterConfigs.add(new FilterConfig(6, "元气", R.drawable.filter_yuanqi));
        filterConfigs.add(new FilterConfig(7, "超脱", R.drawable.filter_chaotuo));
        filterConfigs.add(new FilterConfig(8, "香氛", R.drawable.filter_xiangfen));
        filterConfigs.add(new FilterConfig(9, "美白", R.drawable.filter_white));
        filterConfigs.add(new FilterConfig(10, "浪漫", R.drawable.filter_langman));
        filterConfigs.add(new FilterConfig(11, "清新", R.drawable.filter_qingxin));
        filterConfigs.add(new FilterConfig(12, "唯美", R.drawable.filter_weimei));
        filterConfigs.add(new FilterConfig(13, "粉嫩", R.drawable.filter_fennen));
        filterConfigs.add(new FilterConfig(14, "怀旧", R.drawable.filter_huaijiu));
        filterConfigs.add(new FilterConfig(15, "蓝调", R.drawable.filter_landiao));
        filterConfigs.add(new FilterConfig(16, "清凉", R.drawable.filter_qingliang));
        filterConfigs.add(new FilterConfig(17, "日系", R.drawable.filter_rixi));
        return filterConfigs;
    }
}
