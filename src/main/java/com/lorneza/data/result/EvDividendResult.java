/*
 * Wraps a list of Stock.EvDividend records in its data field.
 */
package com.lorneza.data.result;

import com.lorneza.data.Stock;

import java.util.List;

public class EvDividendResult {

    public List<Stock.EvDividend> data;
}
