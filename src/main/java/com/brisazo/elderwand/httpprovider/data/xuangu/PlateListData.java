/*
 * upNum, balNum and downNum counts with a list of ZLZJStock rows.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class PlateListData {
    public int upNum;
    public int balNum;
    public int downNum;
    public List<ZLZJStock> list;
}
