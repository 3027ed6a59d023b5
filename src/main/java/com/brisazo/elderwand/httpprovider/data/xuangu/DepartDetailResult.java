/*
 * Department detail with an id, a name, a count and a rate, plus its DepartDetailStock rows.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class DepartDetailResult {

    public int id;
    public String name;
    public List<DepartDetailStock> stocks;
    public int count;
    public double rate;
}
