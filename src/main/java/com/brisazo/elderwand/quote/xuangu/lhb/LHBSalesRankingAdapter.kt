/*
 * Backs a list split into a fixed column and a content part, both fed from one list of LHBSales
 * rows by position. Through ItemDelegate it creates and binds the fixed holder, which shows the
 * name and up to two labels. The usual RecyclerView methods create and bind the content holder,
 * which shows amounts, counts and a line of clickable top-info names. Each holder keeps its row in
 * boundSales, and the click handler set at creation reads it at click time, so salesClickListener
 * always gets the row currently shown. Tapping a name in the top-info line sends
 * stockClickListener the row and a Stock built from that entry.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.ktx.toStockFromLhbTopInfo
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import kotlinx.android.extensions.LayoutContainer

/**
 * 功能:龙虎榜-席位上榜排行
 **/
class LHBSalesRankingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemDelegate<RecyclerView.ViewHolder> {

  /**
   * Passed into each content bind and kept by that bind's spans, so a new value reaches a row only
   * when the row is bound again.
   */
  var stockClickListener: ((LHBSales, Stock) -> Unit)? = null
  /**
   * Read at click time, so it can be set or replaced after holders exist.
   */
  var salesClickListener: ((LHBSales) -> Unit)? = null

  /**
   * setItems stores the given list itself, so later appendItems calls add to that same list
   * object.
   */
  private var items = mutableListOf<LHBSales>()

  fun setItems(value: MutableList<LHBSales>) {
    items = value
    notifyDataSetChanged()
  }

  /**
   * oldPos is the count before adding. For example, 20 rows plus 10 new ones notify 10 insertions
   * starting at 20. Empty data notifies a range of size zero.
   */
  fun appendItems(data: List<LHBSales>) {
    val oldPos = itemCount
    items.addAll(data)
    notifyItemRangeInserted(oldPos, data.size)
  }

  // 固定列
  override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // A position past the end returns without binding, leaving the holder's old content in place.
    val item = items.getOrNull(position) ?: return
    (holder as LHBFixedItemViewHolder).bindData(item)
  }

  /**
   * boundSales is null until the first bind, so a click before then does nothing.
   */
  override fun createFixedViewHolder(
      parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
      = LHBFixedItemViewHolder(parent.inflateLayout(R.layout.item_xuangu_fixed_sales_content))
      .also { viewHolder ->
        viewHolder.itemView.clickWithTrigger {
          val data = viewHolder.boundSales ?: return@clickWithTrigger
          salesClickListener?.invoke(data)
        }
      }

  /**
   * With getItemViewType left at RecyclerView's default, every position reports type 0.
   */
  override fun getItemType(position: Int): Int {
    return getItemViewType(position)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items.getOrNull(position) ?: return
    (holder as LHBContentViewHolder).bindData(item, stockClickListener)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return LHBContentViewHolder(parent.inflateLayout(R.layout.item_xuangu_lhb_sales_list_content))
        .also { viewHolder ->
          viewHolder.itemView.clickWithTrigger {
            val data = viewHolder.boundSales ?: return@clickWithTrigger
            salesClickListener?.invoke(data)
          }
        }
  }

  class LHBFixedItemViewHolder(override val containerView: View) :
      RecyclerView.ViewHolder(containerView), LayoutContainer {

    var boundSales: LHBSales? = null
      private set

    /**
     * Only the first two labels are shown. A null list or a missing entry hides the matching view.
     */
    fun bindData(data: LHBSales) {
      boundSales = data

      itemView.findViewById<TextView>(R.id.tv_stock_name).text = data.secName

      itemView.findViewById<TextView>(R.id.tv_label1)
          .bindLabel(data.labels?.getOrNull(0))

      itemView.findViewById<TextView>(R.id.tv_label2)
          .bindLabel(data.labels?.getOrNull(1))
    }

    /**
     * Visibility is set again on every bind, so a recycled view does not keep the previous row's
     * label or hidden state.
     */
    private fun TextView.bindLabel(label: String?) {
      setVisible(!label.isNullOrBlank())
      text = label
    }

  }

  class LHBContentViewHolder(override val containerView: View) :
      RecyclerView.ViewHolder(containerView), LayoutContainer {

    var boundSales: LHBSales? = null
      private set

    /**
     * The listener is captured by this bind's spans, not read from the adapter later.
     */
    fun bindData(data: LHBSales, listener: ((LHBSales, Stock) -> Unit)?) {
      boundSales = data

      itemView.findViewById<TextView>(R.id.tv_stock_cje).text =
          StockFormatter.formatAmount(data.total)

      // Counts are shown as raw integers, while amounts go through StockFormatter.
      itemView.findViewById<TextView>(R.id.tv_stock_sbcs).text = "${data.listNum}"

      itemView.findViewById<TextView>(R.id.tv_stock_mre).text =
          StockFormatter.formatAmount(data.buyAmount)

      itemView.findViewById<TextView>(R.id.tv_stock_mrcs).text = "${data.buyNum}"

      itemView.findViewById<TextView>(R.id.tv_stock_mce).text =
          StockFormatter.formatAmount(data.sellAmount)

      itemView.findViewById<TextView>(R.id.tv_stock_mccs).text = "${data.sellNum}"

      // Each top-info name is appended with its own clickable span and then four spaces. A null
      // topInfo leaves the line empty.
      val topStocks = SpannableStringBuilder("")
      data.topInfo?.forEach { topInfo ->
        topStocks.append(topInfo.instName,
            object : ClickableSpan() {
              override fun onClick(widget: View) {
                // Each span captures its own topInfo, so every name opens the stock for its own
                // entry.
                listener?.invoke(data, topInfo.toStockFromLhbTopInfo())
              }

              // The super call is skipped, so the link colour is not applied. Names keep the
              // view's text colour, and the underline is turned off.
              override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
              }
            },
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        topStocks.append("    ")
      }
      itemView.findViewById<TextView>(R.id.tv_stock_jmr_top3_stocks).apply {
        text = topStocks
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans.
        movementMethod = LinkMovementMethod.getInstance()
      }

    }

  }

}
