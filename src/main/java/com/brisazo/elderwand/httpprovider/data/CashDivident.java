/*
 * Cash dividend row kept as strings; getYear takes the year from reportdate.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.text.TextUtils;

public class CashDivident {
    public String totcashdv;//现金分红总额(元)
    public String predv;//预案(元/股)
    public String divipchg;//分红进度
    public String profit;//实施进度
    public String reportdate;//报告日期

    //获取yyyy
    public String getYear() {
        // Empty text or "--" gives ""; otherwise the text before the first hyphen is returned, so
        // "2019-12-31" yields "2019".
        if (TextUtils.isEmpty(reportdate) || "--".equals(reportdate)) return "";
        return reportdate.substring(0, reportdate.indexOf("-"));
    }
}
