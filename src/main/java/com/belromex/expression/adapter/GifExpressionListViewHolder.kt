/*
 * Renders one list cell that shows an icon plus a name label. ExpressionListAdapter uses it for
 * every tab whose id is not "emoji". bind keeps the Expression for clicks, loads its image and
 * sets the label. A row click goes back through the adapter's dispatchExpressionClick, which drops
 * it while no tab is set.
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
import com.belromex.expression.databinding.ItemExpressionGifBinding

class GifExpressionListViewHolder(
    view: View,
    private val adapter: ExpressionListAdapter
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemExpressionGifBinding.bind(view)

    /**
     * Stays null before the first bind, so an early click sends nothing.
     */
    private var expression: Expression? = null

    init {
        // The listener is registered once per holder and reads the field at click time, so
        // rebinding needs no new listener.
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
        // These options prefer RGB_565 for still images to halve per-pixel memory, while animated
        // GIF frames decode in ARGB_8888 to keep transparency.
        val options =
            RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
        when (expression) {
            is ResExpression -> {
                // A resource id and a URL take the same request path, and into() replaces any
                // pending load on this recycled view.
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
        // The label is set on every bind, even when no image was loaded, so a recycled cell never
        // keeps the previous name.
        binding.tvIconName.text = expression.unique
    }
}
