package com.belromex.stock.chart.api;

/**
 * 存放RetrofitBuilder后，替换ip所找的东西
 *
 */

public interface SinaStockService {

}
