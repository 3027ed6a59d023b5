/*
 * Renders one hot plate as a card with its name, percentage move and number of listed stocks, and
 * opens LHBHotActivity when tapped. The companion factory inflates the layout, runs the optional
 * init callback, then attaches the view. onInitView binds the views and installs the click
 * handler. The parent holder supplies the trade day through bindPageTitle. On a tap, the handler
 * combines that trade day with the bound data to pick the plate type and hand the plate to
 * LHBHotItemFragment.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.viewholder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguLhbHotPlateRectangleItemBinding
import com.brisazo.elderwand.quote.xuangu.lhb.hot.LHBHotActivity
import com.brisazo.elderwand.quote.xuangu.lhb.hot.LHBHotItemFragment
import com.brisazo.elderwand.quote.xuangu.lhb.hot.PlateItem
import com.brisazo.elderwand.quote.xuangu.lhb.hot.PlateType
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class HotPlateStockViewHolder(view: View) :
    BaseViewHolder2<LHBHotPlate.Data>(view) {
    companion object : IViewHolder.Factory<HotPlateStockViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((HotPlateStockViewHolder) -> Unit)?
        ): HotPlateStockViewHolder {
            val view =
                parent.inflateLayout(R.layout.vh_xuangu_lhb_hot_plate_rectangle_item)
            val holder = HotPlateStockViewHolder(view)
            init?.invoke(holder)
            // init runs before attachView, so the parent can register the card and set its trade
            // day first.
            holder.attachView(holder.getView())
            return holder
        }
    }

    private lateinit var binding: VhXuanguLhbHotPlateRectangleItemBinding


    override fun onInitView(view: View) {
        binding = VhXuanguLhbHotPlateRectangleItemBinding.bind(view)

        binding.root.onClick {
          // A tap before any data is bound does nothing, because code is null.
          val code = data?.code
          if (code != null) {
              // Codes starting with "GN" are concept plates, all others industry plates
              val  type: PlateType
              if ( code.startsWith("GN",true)){
                  type =PlateType.GN
              }else{
                  type = PlateType.HY
              }

              // The plate is handed to LHBHotItemFragment before the activity starts, and a null
              // tradeDay is passed through unchanged.
              LHBHotItemFragment.setPending(PlateItem(data!!))
              getContext().startActivity(
                  LHBHotActivity.createIntent(getContext(), tradeDay, type)
              )
          }
        }
    }

    override fun onBind(data: LHBHotPlate.Data?) {
        // Throws if the holder is bound with null.
        data!!
        binding.tvStockName.text = data.name

        // upDown is scaled by 100 before coloring and formatting with two decimals, so 0.0345
        // becomes 3.45.
        val value = data.upDown*100
        val color = StockFormatter.getColorByValue(QuoteManager.getAppContext(), value.toFloat())
        binding.tvStockUpDownPercent.text = StockFormatter.formatPercentDefault(value, false, 2)
        binding.tvStockUpDownPercent.setTextColor(color)

        //上榜数量：红色
        val span = SpannableStringBuilder()
        // Only the count and its unit are red; SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended
        // next uncolored.
        span.append("${data.count}只", ForegroundColorSpan(Color.parseColor("#F03030")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.append("个股上榜")
        binding.tvStockCount.text = span
    }

    private  var tradeDay:String?=null
    /**
     * Stores the trade day that the click handler passes to LHBHotActivity; HotPlateViewHolder
     * calls this when it creates the card and on every bind.
     */
    fun bindPageTitle(pageTitle: String,tradeDay:String?) {
      this.tradeDay = tradeDay
    }

}
