/*
 * Dividend plan row kept as strings; getYear picks the year from shcadate and otherwise falls back
 * to one less than the year in xdrdate.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.text.TextUtils;

public class ComDivident {
    public String publishdate;//公布日期
    public String predv;//预案
    public String graobj;//股权登记日
    public String xdrdate;//除权日/年
    public String tranaddrt;//转增比例
    public String projecttype;//项目类型
    public String probonus;//送股比例
    public String shcadate;//股改对价日
    public String shhdpubdate;//股改对价公布日
    public String equdate;//股权登记日
    public String listdate;//上市日期
    public CashDivident cashDivident;

    public String getYear() {
        if (TextUtils.isEmpty(shcadate)) {
            return getXdrdateYear();
        } else {
            // Only a slash after the first character counts, so "2006/03/10" gives "2006", while
            // text without a slash falls back to getXdrdateYear.
            int firstIndex = shcadate.indexOf("/");
            if (firstIndex > 0) {
                return shcadate.substring(0, firstIndex);
            } else {
                return getXdrdateYear();
            }
        }
    }

    /**
     * Turns every slash into a hyphen, so "2020/06/15" becomes "2020-06-15"; xdrdate must not be
     * null here.
     */
    public String getFormatXdrdate() {
        return xdrdate.replaceAll("/", "-");
    }

    //计算xdrdate的上一年
    public String getXdrdateYear() {
        // "2020/06/15" gives "2019"; empty text, no slash, or a year that is not a number gives
        // "".
        if (TextUtils.isEmpty(xdrdate)) return "";
        try {
            int firstIndex = xdrdate.indexOf("/");
            if (firstIndex > 0)
                return Integer.valueOf(xdrdate.substring(0, firstIndex)) - 1 + "";
        } catch (Exception e) {

        }
        return "";
    }

}
