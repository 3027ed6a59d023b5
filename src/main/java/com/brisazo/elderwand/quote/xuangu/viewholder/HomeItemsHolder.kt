/*
 * Holds a list position together with an optional list of home data items.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData

class HomeItemsHolder(val index: Int, val items: List<XuanGuHomeData>?)
