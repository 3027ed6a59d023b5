/*
 * Renders one live plan as a list row: its cover image, start time, theme, highlights, up to three
 * stock tags and a booking button. Click handlers are wired once in onInitView and read the plan
 * most recently stored by renderPlan. Clicks go to whichever OnProgramActionListener was last set,
 * so rows without a listener or without a bound plan do nothing.
 */
package com.brisazo.vision.vsnapp.live.hall.recommend

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.brisazo.data.VisionStock
import com.brisazo.data.live.LivePlan
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemLiveRecommendProgramBinding
import com.brisazo.vision.vsnapp.ktx.formatLiveForecastTime
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class LiveRecommendProgramViewHolder(view: View) : BaseViewHolder2<LivePlan>(view) {
    private lateinit var binding: ItemLiveRecommendProgramBinding
    /**
     * Receives cover, booking and stock clicks. It is nullable, so clicks are ignored until
     * setOnProgramActionListener supplies a listener.
     */
    private var listener: OnProgramActionListener? = null

    /**
     * 图片圆角
     */
    private val imageRadius = DensityUtils.dp2px(VisionApplication.instance, 3f)
    /**
     * The plan shown by this row, which every click handler reads. It stays null until the first
     * non-null bind.
     */
    private var livePlan: LivePlan? = null

    companion object {
        val factory = object : IViewHolder.Factory<LiveRecommendProgramViewHolder> {
            override fun create(parent: ViewGroup, callback: ((LiveRecommendProgramViewHolder) -> Unit)?): LiveRecommendProgramViewHolder {
                val itemView = parent.inflateLayout(R.layout.item_live_recommend_program)
                return LiveRecommendProgramViewHolder(itemView).apply{
                    // The holder is built around the inflated item view and then attached to its
                    // own view.
                    attachView(getView())
                }
            }
        }
    }

    override fun onInitView(view: View) {
        binding = ItemLiveRecommendProgramBinding.bind(view)
        // Tags 0 to 2 match the indexes bindStocks fills, so a tap resolves to the stock shown in
        // that tag.
        binding.tvTagFirst.onClick { onStockClick(0) }
        binding.tvTagSecond.onClick { onStockClick(1) }
        binding.tvTagThird.onClick { onStockClick(2) }
        // With no plan bound yet, the lambda returns early and the listener is not called.
        binding.tvProgramInfo.onClick { listener?.onOrderClick(livePlan ?: return@onClick) }
        binding.ivCover.onClick { listener?.onCoverClick(livePlan ?: return@onClick) }
    }


    /**
     * Out-of-range indexes are ignored. For example, with two stocks, index 2 gives null from
     * getOrNull and no callback fires.
     */
    fun onStockClick(index: Int) {
        val stock = livePlan?.stockList?.getOrNull(index) ?: return
        listener?.onStockSelected(stock)
    }

    override fun onBind(data: LivePlan?) {
        // A null item returns early and leaves whatever the row showed before in place.
        renderPlan(data ?: return)
    }

    fun renderPlan(program: LivePlan) {
        // The plan is stored before any views are filled, so clicks during or after rendering
        // refer to this plan.
        livePlan = program
        GlideUtils.with(binding.ivCover)
            .load(program.roomCover)
            .placeholder(R.drawable.global_place_video_vertical)
            .error(R.drawable.global_place_video_vertical)
            .transform(FitCenter(), RoundedCornersTransformation(imageRadius, 0, RoundedCornersTransformation.CornerType.ALL))
            .into(binding.ivCover)

        binding.tvProgramTime.text = program.startAt?.formatLiveForecastTime()
        binding.tvProgramTitle.text = program.theme
        binding.programContent.bindList(program.highLights)
        bindStocks(program.stockList)
        // A missing ordered flag is treated as not booked.
        updateOrderedState(program.isOrdered ?: false)
    }

    fun setOnProgramActionListener(listener: OnProgramActionListener?) {
        this.listener = listener
    }

    /**
     * Both branches set the color, background and text, so a reused row never keeps the previous
     * plan's booking look.
     */
    private fun updateOrderedState(isOrdered: Boolean) {
        if (isOrdered) {
            binding.tvProgramInfo.setTextColor(ContextCompat.getColor(VisionApplication.instance, R.color.color_999999))
            binding.tvProgramInfo.setBackgroundResource(R.drawable.bg_live_plan_followed)
            binding.tvProgramInfo.text = "已预约"
        } else {
            binding.tvProgramInfo.setTextColor(ContextCompat.getColor(VisionApplication.instance, R.color.color_333333))
            binding.tvProgramInfo.setBackgroundResource(R.drawable.bg_live_plan_living)
            binding.tvProgramInfo.text = "预约"
        }

    }

    /**
     * Only the first three stocks are shown. For example, a one-item list shows the first tag and
     * hides the second and third, whose text becomes null.
     */
    private fun bindStocks(stocks: List<VisionStock>?) {
        val firstStock = stocks?.getOrNull(0)
        val secondStock = stocks?.getOrNull(1)
        val thirdStock = stocks?.getOrNull(2)
        binding.tvTagFirst.setVisible(firstStock != null)
        binding.tvTagSecond.setVisible(secondStock != null)
        binding.tvTagThird.setVisible(thirdStock != null)
        binding.tvTagFirst.text = firstStock?.name
        binding.tvTagSecond.text = secondStock?.name
        binding.tvTagThird.text = thirdStock?.name
    }

    interface OnProgramActionListener {
        fun onCoverClick(plan: LivePlan)

        fun onOrderClick(plan: LivePlan)

        fun onStockSelected(stock: VisionStock)
    }
}
