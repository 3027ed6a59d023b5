/*
 * Shows one purchased item as a list row: a cover image center-cropped with 3dp rounded corners
 * and a placeholder, the product name, a fixed subtitle, a hidden price and a visible status view.
 * The Creator factory inflates the row layout, builds the holder, passes it to the caller's
 * listener (for example to set clickListener), and only then calls attachView. onInitView binds
 * the views and registers a debounced row click.
 */
package com.brisazo.vision.vsnapp.pay.adapter.purchased

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.pay.PurchasedData
import com.brisazo.vision.ktx.clickDebounce
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.invisible
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemPurchasedCsBinding
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import q.rorbin.badgeview.DisplayUtil

@SuppressLint("CheckResult")
class PurchasedViewHolder(view: View) : BaseViewHolder2<PurchasedData>(view) {

  private lateinit var binding: ItemPurchasedCsBinding

  override fun onInitView(view: View) {
    binding = ItemPurchasedCsBinding.bind(view)
    // data and clickListener are read when the click happens, so a listener set after init still
    // applies; with no bound data or no listener the click does nothing.
    binding.root.clickDebounce {
      data?.let {
        clickListener?.invoke(it)
      }
    }
  }

  override fun onBind(data: PurchasedData?) {
    // Null data returns early and leaves the row showing whatever it showed before.
    data ?: return
    GlideUtils.with(binding.image).load(data.showProductCover)
      .transform(CenterCrop(), RoundCornerTransform(DisplayUtil.dp2px(binding.image.context, 3F)))
      .placeholder(R.drawable.global_place_video_vertical).into(binding.image)
    binding.title.text = data.showProductName
    binding.subtitle.text = "课程"
    binding.price.invisible()
    binding.status.visible()
  }

  var clickListener: ((PurchasedData) -> Unit)? = null

  companion object Creator : IViewHolder.Factory<PurchasedViewHolder> {
    override fun create(
      parent: ViewGroup,
      listener: ((PurchasedViewHolder) -> Unit)?
    ): PurchasedViewHolder {
      val view = parent.inflateLayout(R.layout.item_purchased_cs)
      val purchasedViewHolder = PurchasedViewHolder(view)
      listener?.invoke(purchasedViewHolder)
      purchasedViewHolder.attachView(purchasedViewHolder.getView())
      return purchasedViewHolder
    }
  }
}
