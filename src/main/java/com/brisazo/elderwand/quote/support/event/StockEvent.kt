package com.brisazo.elderwand.quote.support.event

import com.lorneza.data.Stock

/**
 *description :消息组件
 */

class StockEvent(stock: Stock)
