package com.belromex.stock.chart.api;

/**
 * 用作 ApiHosts 中查找 baseUrl 的键
 */
public interface SinaProxyService {

}
