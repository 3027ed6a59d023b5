/*
 * Wrapper that holds the detail list of LHBSales entries.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class LHBSalesResult {
    public List<LHBSales> detail;
}
