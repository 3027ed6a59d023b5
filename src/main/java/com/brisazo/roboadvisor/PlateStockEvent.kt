/*
 * Carries a plate stock and a list of stocks, which StockEventHub passes to listeners whose
 * matchesPlate accepts the plate.
 */
package com.brisazo.roboadvisor

import com.lorneza.data.Stock

class PlateStockEvent(val stock:Stock, val stocks:List<Stock>)
