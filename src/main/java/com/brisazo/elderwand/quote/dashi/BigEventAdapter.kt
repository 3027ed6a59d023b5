/*
 * Renders a list of BigEventDetailsData rows as a timeline and keeps each row's stock name and
 * change percentage live. Each view holder registers itself with the shared QuoteListenerManager
 * when it is created. bind stores the row in detail, which both the click handler and
 * wantsStockUpdate read, so a recycled holder follows whichever row it last bound. Both binds and
 * quote pushes go through QuoteManager.findStock before showStock draws them, while row taps and
 * the appended link are forwarded to the optional listener.
 */
package com.brisazo.elderwand.quote.dashi

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.httpprovider.data.BigEventDetailsData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemBigEventBinding
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.support.widget.ClickFallbackMovementMethod
import com.brisazo.elderwand.quote.ktx.formatSecondsClock
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.throttleClick

class BigEventAdapter(
    private val stockUpdateHelper: QuoteListenerManager,
) : RecyclerView.Adapter<BigEventAdapter.BigEventViewHolder>() {
    /**
     * Both callbacks receive the bound row's data: onItemClick for taps on the row, onDocLinkClick
     * for taps on the appended link text.
     */
    interface OnBigEventClickListener {
        fun onItemClick(data: BigEventDetailsData)
        fun onDocLinkClick(data: BigEventDetailsData)
    }

    /**
     * While null, taps on rows and on links do nothing.
     */
    var listener: OnBigEventClickListener? = null
    override fun onBindViewHolder(holder: BigEventViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BigEventViewHolder {
        val view = parent.inflateLayout(R.layout.item_big_event)
        val viewHolder = BigEventViewHolder(view)
        // Registration happens once per created holder rather than per bind, so rebinding a holder
        // only changes what wantsStockUpdate matches.
        stockUpdateHelper.addListener(viewHolder)
        return viewHolder
    }

    override fun getItemCount(): Int = items.size
    /**
     * Only assigning a new list triggers a redraw, and that redraw refreshes every row.
     */
    var items: List<BigEventDetailsData> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class BigEventViewHolder(view: View) : RecyclerView.ViewHolder(view),
        QuoteListenerManager.QuoteListener {
        private val binding = ItemBigEventBinding.bind(view)
        private var detail: BigEventDetailsData? = null
        /**
         * Matches when marketCode equals market followed by code, ignoring case; e.g. market "sh"
         * and code "600000" match "SH600000". Before the first bind, detail is null and nothing
         * matches.
         */
        override fun wantsStockUpdate(stock: Stock) =
            detail?.let { detail ->
                stock.marketCode.equals("${detail.market}${detail.code}", ignoreCase = true)
            } ?: false

        override fun onStockUpdate(stock: Stock) {
            // The pushed stock is passed through QuoteManager before display instead of being
            // shown as it arrives.
            showStock(QuoteManager.getInstance().findStock(stock))
        }

        init {
            // The tap reaches the listener only when both a listener and a bound row exist.
            itemView.throttleClick {
                listener?.let { l ->
                    detail?.let { item ->
                        l.onItemClick(item)
                    }
                }
            }
        }


        /**
         * Uses content, or an empty string when it is null, and appends a fixed label only when
         * docLink has non-blank text.
         */
        private fun buildContent(data: BigEventDetailsData): SpannableStringBuilder {
            val spannable = SpannableStringBuilder(data.content.orEmpty())
            val linkText = data.docLink
            if (!linkText.isNullOrBlank()) {
                // start is read before the append and end after it, so both spans cover just the
                // label; e.g. 20 characters of content puts the spans from 20 to 20 plus the label
                // length.
                val start = spannable.length
                spannable.append("查看公告")
                val end = spannable.length
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#4C97FF")),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The click span forwards the whole row to onDocLinkClick between tracking enter
                // and exit calls. updateDrawState drops the default underline, leaving the colour
                // span as the label's only styling.
                spannable.setSpan(object : ClickableSpan() {
                    @SensorsDataInstrumented
                    override fun onClick(widget: View) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this)
                        listener?.onDocLinkClick(data)
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        NBSActionInstrumentation.onClickEventExit()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A movement method is needed for ClickableSpan taps to register, and it is set
                // only when a link is appended.
                binding.tvEventContent.movementMethod = ClickFallbackMovementMethod
            }
            return spannable
        }

        private fun applyStatusStyle(data: BigEventDetailsData) {
            // Status 0 selects the green text colour, label background and dot; 1 selects the red
            // ones; any other value falls back to blue.
            when (data.status) {
                0 -> {
                    binding.tvEventRuleTypeName.setTextColor(Color.parseColor("#27B054"))
                    binding.tvEventRuleTypeName.setBackgroundResource(R.drawable.bg_stock_alarm_green)

                    binding.viewDot.setBackgroundResource(R.drawable.bg_dot_green)
                }

                1 -> {
                    binding.tvEventRuleTypeName.setTextColor(Color.parseColor("#F03030"))
                    binding.tvEventRuleTypeName.setBackgroundResource(R.drawable.bg_stock_alarm_red)

                    binding.viewDot.setBackgroundResource(R.drawable.bg_dot_red)
                }

                else -> {
                    binding.tvEventRuleTypeName.setTextColor(Color.parseColor("#4C97FF"))
                    binding.tvEventRuleTypeName.setBackgroundResource(R.drawable.bg_stock_alarm_blue)

                    binding.viewDot.setBackgroundResource(R.drawable.bg_dot_blue)
                }
            }
        }

        /**
         * detail is set first so click handling and quote matching follow this row immediately.
         * Row 0 shows an extra top spacer. The group flags show spacers and hide the line above or
         * below the dot, so a one-row group hides both lines.
         */
        fun bind(data: BigEventDetailsData, position: Int) {
            detail = data
            binding.tvEventTime.text = data.time.formatSecondsClock()
            binding.tvEventRuleTypeName.text = data.labelName
            binding.tvEventContent.text = buildContent(data)
            binding.spaceFirstPlaceholder.setVisible(position == 0)
            binding.spaceTopPlaceholder.setVisible(data.isGroupStart)
            binding.spaceBottomPlaceholder.setVisible(data.isGroupEnd)
            binding.viewDotTopLine.setVisible(!data.isGroupStart)
            binding.viewDotBottomLine.setVisible(!data.isGroupEnd)
            // The cached quote is drawn at once so the row shows values before any push arrives.
            val stock = data.toStock()
            val cache = QuoteManager.getInstance().findStock(stock)
            showStock(cache)
            applyStatusStyle(data)
        }

        /**
         * Shared by bind and onStockUpdate; the change colour comes from StockFormatter using the
         * text view's context.
         */
        fun showStock(stock: Stock) {
            binding.tvStockName.text = stock.name
            binding.tvStockLastUpDown.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockLastUpDown.setTextColor(
                StockFormatter.getLastDiffColor(
                    binding.tvStockLastUpDown.context, stock
                )
            )
        }

    }
}
