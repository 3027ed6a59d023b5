/*
 * View that shows a single consume order, which may be null, or an error view.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface ConsumeOrderView : AlbumStateView {
  fun showConsumeOrder(data: ConsumeOrder?)

  fun showErrorView()
}
