/*
 * Load-more view for purchased items that shows or appends a list and also supplies a last id,
 * which may be null.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.PurchasedData
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface PurchasedListView : LoadMoreView2 {

  fun getLastId(): Long?

  fun appendPurchased(data: List<PurchasedData>)

  fun showPurchased(data: List<PurchasedData>)
}
