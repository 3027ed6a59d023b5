/*
 * Detail for one named entity: id, count, rate, net purchases and brief, plus its LHBSales
 * departments and LHBYZStock rows.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class LHBYZDetailResult {

    public String instName;
    public int id;
    public int count;
    public double rate;
    public List<LHBSales> departments;
    public List<LHBYZStock> stocks;
    public double netPurchases;
    public String name;
    public String brief;
}
