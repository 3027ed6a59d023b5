/*
 * Holds a list of stock channels and a position; the block passes 0 for its left panel and 1 for
 * its right.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData

class ChannelList(val position: Int, val channels: List<XuanGuHomeData.StockChannelDTOS>)
