/*
 * Holds counts of up, down and balanced entries, label strings and the shared StockChannelDTOS
 * rows.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class ZLZJBKZJListData {
    public int upNum;
    public int downNum;
    public int balNum;
    public List<String> labels;
    public List<XuanGuHomeData.StockChannelDTOS> listAll;
}
