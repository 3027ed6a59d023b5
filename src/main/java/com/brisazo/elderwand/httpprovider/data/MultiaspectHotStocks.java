/*
 * Gson model holding a list of DkStock entries with the integers p, num and sum.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class MultiaspectHotStocks {
    public List<DkStock> data;
    public int p;
    public int num;
    public int sum;
}
