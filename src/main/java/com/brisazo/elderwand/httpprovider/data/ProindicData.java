/*
 * Holds three MainIndex lists, matched by field name, for annual report, yearly and quarterly
 * rows.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class ProindicData {
    public List<MainIndex> type_1; // 年报
    public List<MainIndex> type_2; // 年度
    public List<MainIndex> type_3; // 季度
}
