/*
 * Carries one plate and its member stocks together as a single event payload.
 */
package com.brisazo.elderwand.quote

import com.lorneza.data.Stock

class PlateStocks(val plate: Stock, val stocks: List<Stock>)
