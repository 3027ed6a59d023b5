/*
 * Holds a merged alarm list and a newly added alarm list, each with a getter and a setter.
 */
package com.belromex.stock.chart.model;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class SysAlarmMergeData {
    /**
     * Both lists start as Collections.emptyList(), which throws on add, so supply a new list
     * through the setter instead of mutating.
     */
    @NonNull
    private List<QuoteSysAlarm> mergedData = Collections.emptyList();

    @NonNull
    private List<QuoteSysAlarm> addedData = Collections.emptyList();

    @NonNull
    public List<QuoteSysAlarm> getAddedData() {
        return addedData;
    }

    @NonNull
    public List<QuoteSysAlarm> getMergedData() {
        return mergedData;
    }

    public void setAddedData(@NonNull List<QuoteSysAlarm> addedData) {
        this.addedData = addedData;
    }

    public void setMergedData(@NonNull List<QuoteSysAlarm> mergedData) {
        this.mergedData = mergedData;
    }
}
