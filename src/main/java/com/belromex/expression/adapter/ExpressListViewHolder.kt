/*
 * Renders one icon-only cell of the expression list. bind stores the Expression and loads its
 * image into the icon view. A click anywhere on the row hands that stored Expression back to the
 * owning ExpressionListAdapter, which pairs it with its current tab and passes both to its click
 * listener.
 */
package com.belromex.expression.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.belromex.expression.data.Expression
import com.belromex.expression.data.NetworkExpression
import com.belromex.expression.data.ResExpression
import com.belromex.expression.databinding.ItemExpressionBinding

class ExpressListViewHolder(
    view: View,
    private val adapter: ExpressionListAdapter
) : RecyclerView.ViewHolder(view) {

    /**
     * The binding is created once per holder, and because the view is recycled across positions,
     * only bind changes what it shows.
     */
    private val binding = ItemExpressionBinding.bind(view)

    /**
     * This is null until the first bind, and sendExpression ignores clicks until then.
     */
    private var expression: Expression? = null

    init {
        // The listener is set once in init, not in bind, so a click always reads whichever
        // expression was bound last.
        itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                sendExpression()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    private fun sendExpression() {
        expression?.let { adapter.dispatchExpressionClick(it) }
    }

    fun bind(expression: Expression) {
        this.expression = expression
        // Still images prefer RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888, and
        // GIF frames keep ARGB_8888 so their alpha channel is kept.
        val options =
            RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
        // An Expression of neither subtype loads no image, so the icon keeps whatever the recycled
        // view last showed.
        when (expression) {
            is ResExpression -> {
                // Glide.with(view) ties the request to that view's lifecycle, and into() cancels
                // any earlier request on the same view, so a fast-scrolled cell does not receive a
                // stale image.
                Glide.with(binding.iconExpression)
                    .load(expression.resId)
                    .apply(options)
                    .into(binding.iconExpression)
            }
            is NetworkExpression -> {
                Glide.with(binding.iconExpression)
                    .load(expression.url)
                    .apply(options)
                    .into(binding.iconExpression)
            }
        }
    }
}
