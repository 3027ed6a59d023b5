/*
 * Shows a titled block of hot plates as a three-column grid of HotPlateStockViewHolder cards, with
 * a detail link that opens LHBHotActivity and records an analytics event. setPageInfo supplies the
 * page title and plate type used by the link and the tracking, and bindHeader fills the title and
 * date text. onInitView builds the adapter and the grid. After that, onBind pushes the trade day
 * to every card created so far and replaces the adapter's list. Cards are kept in stockHolders so
 * that a later trade day reaches cards the factory callback does not run for again.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguLhbHotPlateBinding
import com.brisazo.elderwand.quote.xuangu.lhb.hot.LHBHotActivity
import com.brisazo.elderwand.quote.xuangu.lhb.hot.PlateType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class HotPlateViewHolder(view: View) :
    BaseViewHolder2<HotPlateData>(view) {

    companion object : IViewHolder.Factory<HotPlateViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((HotPlateViewHolder) -> Unit)?
        ): HotPlateViewHolder {
            val view =
                parent.inflateLayout(R.layout.vh_xuangu_lhb_hot_plate)
            val holder = HotPlateViewHolder(view)
            init?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

    private lateinit var binding: VhXuanguLhbHotPlateBinding
    private var adapter: RSimpleAdapter<LHBHotPlate.Data, RViewHolder<LHBHotPlate.Data, HotPlateStockViewHolder>>? =
        null
    /**
     * Grows by one for each card the adapter creates and is never cleared, so it holds every card
     * this grid has made.
     */
    private val stockHolders = mutableListOf<HotPlateStockViewHolder>()

    override fun onInitView(view: View) {
        binding = VhXuanguLhbHotPlateBinding.bind(view)
        // Reads data and hotType at tap time, so a tap before onBind passes a null trade day.
        binding.vHotPlateDetailAction.onClick {
            getContext().startActivity(
                LHBHotActivity.createIntent(
                    getContext(), data?.tradeDay, hotType
                )
            )
            // The indexname value is the first label for PlateType.GN and the second for any other
            // type.
            AnalyticsTracker.track(
                pageTitle,
                "点击详情",
                mapOf("indexname" to if (hotType == PlateType.GN) "概念热点" else "行业热点")
            )
        }

        // onBind dereferences this adapter with !!, so onInitView must have run before the first
        // bind.
        adapter =
            RSimpleAdapter<LHBHotPlate.Data, RViewHolder<LHBHotPlate.Data, HotPlateStockViewHolder>>(
                { parent, _ ->
                    RViewHolder(
                        HotPlateStockViewHolder.create(parent) {
                            // Each child card captures pageTitle and data?.tradeDay when it is
                            // created; onBind passes the new trade day to cards created earlier.
                            stockHolders.add(it)
                            it.bindPageTitle(pageTitle, data?.tradeDay)
                        }
                    )
                }
            )

        // Three cards per row.
        binding.hotPlateRecyclerView.layoutManager =
            GridLayoutManager(binding.hotPlateRecyclerView.context, 3)
        // Each card gets 3dp on both sides, so neighbouring cards are 6dp apart and the outer
        // cards sit 3dp from the edges.
        binding.hotPlateRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing =
                DensityUtils.dp2px(binding.hotPlateRecyclerView.context, 3f)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = spacing
                outRect.left = spacing
            }

        })
        binding.hotPlateRecyclerView.adapter = adapter

    }

    /**
     * Defaults to an empty title and PlateType.GN until setPageInfo is called.
     */
    private var pageTitle = ""
    private var hotType = PlateType.GN
    fun setPageInfo(pageTitle: String, lhbHotType: PlateType) {
        this.pageTitle = pageTitle
        this.hotType = lhbHotType
    }

    override fun onBind(data: HotPlateData?) {
        // Throws if the holder is bound with null.
        data!!
        stockHolders.forEach { it.bindPageTitle(pageTitle, data.tradeDay) }
        // The adapter gets its own mutable copy, so later changes to data.data do not reach it.
        adapter!!.data = data.data.toMutableList()
    }

    /**
     * Independent of onBind; the header date is not taken from HotPlateData.tradeDay.
     */
    fun bindHeader(title: String, tradeDay: String) {
        binding.tvHotPlateTitle.text = title
        binding.tvHotPlateTime.text = tradeDay
    }

}
