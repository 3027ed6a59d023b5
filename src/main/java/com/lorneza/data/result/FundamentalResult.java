/*
 * Wraps one Stock.Fundamental record in its data field.
 */
package com.lorneza.data.result;

import com.lorneza.data.Stock;

public class FundamentalResult {

    public Stock.Fundamental data;
}
