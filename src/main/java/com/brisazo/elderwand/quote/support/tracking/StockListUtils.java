/*
 * Finds a stock in a list by market code, and picks the market label icon for a stock.
 */
package com.brisazo.elderwand.quote.support.tracking;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.R;

import java.util.List;

public class StockListUtils {

	/**
	 * Returns the first index whose market code equals the stock's, or -1 for a null or empty list
	 * or a null stock.
	 */
	public static int indexOfStock(List<Stock> items, Stock stock) {
		if (items == null || items.isEmpty() || stock == null) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getMarketCode().equals(stock.getMarketCode())) {
				return i;

			}
		}
		return -1;
	}

	/**
	 * 根据市场类型获取替代图标
	 */
	public static int getMarketLabelRes(Stock stock) {
		// 0 means no label. The checks run in order and the first match wins, so a stock for which
		// both isHkExchange and isKCStock hold gets the HK label.
		int res = 0;
		if (stock.isHkExchange()) {// 香港市场
			res = R.mipmap.ggt_item_label_hk;
		} else if (stock.isUsExchange()) {// 美国市场
			res = R.mipmap.ggt_item_label_us;
		} else if (stock.isKCStock()) {
			res = R.mipmap.ggt_item_label_kc;
		} else if (stock.isShExchange()) {// 上证市场
			res = R.mipmap.ggt_item_label_sh;
		} else if (stock.isSzExchange()) {// 深证市场
			res = R.mipmap.ggt_item_label_sz;
		} else if (stock.isAPlate()) {// 板块市场
			res = R.mipmap.ggt_item_label_bk;
		} else if (stock.isTD()) {
			res = R.mipmap.ggt_item_label_td;
		}

		return res;
	}

}
