/*
 * Same counts and labels as ZLZJBKZJListData, but its rows are ZLZJStock items.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class ZLZJStockListData {
    public int upNum;
    public int downNum;
    public int balNum;
    public List<String> labels;
    public List<ZLZJStock> list;
}
