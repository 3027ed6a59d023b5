/*
 * Shows one icon-topped block whose body is a vertical nested list of sub-blocks, one row per
 * supported home item. onInitView binds the layout and builds the nested adapter once. setup
 * stores the page title and the two listener managers, which the adapter's creator lambda reads
 * only when it builds a row. onBind picks the icon from the item index and hands the filtered
 * items to the adapter, whose view type comes from each item's type value.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguBlockBinding
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class XuanGuBlockViewHolder(view: View) : BaseViewHolder2<HomeItemsHolder>(view) {

    /**
     * These three lateinit fields are read inside the row creator lambdas, so setup must run
     * before the nested list creates its first row, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle: String
    private lateinit var stockUpdateHelper: QuoteListenerManager
    private lateinit var subscribe: ListenerManager<*>

    private lateinit var binding: VhXuanguBlockBinding

    /**
     * Assigned once in setupAdapter from onInitView; onBind dereferences it with !!, so onBind
     * before onInitView would throw.
     */
    private var adapter: RSimpleAdapter<XuanGuHomeData, RViewHolder<XuanGuHomeData, IViewHolder<XuanGuHomeData>>>? = null

    override fun onInitView(view: View) {
        binding = VhXuanguBlockBinding.bind(view)
        setupAdapter()
    }

    fun setup(
        pageTitle: String,
        subscribe: ListenerManager<*>,
        stockUpdateHelper: QuoteListenerManager
    ) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        this.subscribe = subscribe
    }

    override fun onBind(data: HomeItemsHolder?) {
        // A null holder returns early and leaves the previously bound rows on screen.
        data ?: return
        // Index 1, 2 and 3 pick their own icons; any other index, such as 0 or 7, gets the same
        // icon as 3.
        binding.image.setImageResource(iconRes(data.index))
        // The filter keeps the list in step with the creator below, so an unknown type never
        // reaches the throw there. For example, items [TCRD, unsupported, LHB] become two rows.
        // Null items give an empty list.
        adapter!!.data = data.items?.filter { it.type.isSupportedType(); }?.toMutableList() ?: mutableListOf()
    }

    private fun iconRes(index: Int): Int =
        when (index) {
            1 -> R.drawable.ic_xuangu_zrd
            2 -> R.drawable.ic_xuangu_gjg
            3 -> R.drawable.ic_xuangu_kcl
            else -> R.drawable.ic_xuangu_kcl
        }

    // Only these block types have a matching view holder in the adapter below
    private fun XuanGuHomeType?.isSupportedType() =
        this == XuanGuHomeType.TCRD || this == XuanGuHomeType.ZLZJ || this == XuanGuHomeType.BXZJ || this == XuanGuHomeType.LHB ||
                this == XuanGuHomeType.JGXG || this == XuanGuHomeType.CDFT || this == XuanGuHomeType.CMJZ || this == XuanGuHomeType.GSZ ||
                this == XuanGuHomeType.JZJX || this == XuanGuHomeType.TSYB || this == XuanGuHomeType.DZJY ||
                this == XuanGuHomeType.DYJX || this == XuanGuHomeType.ZLZJZZ

    private fun setupAdapter() {
        // p is the parent RecyclerView and v is the int view type, compared against each type's
        // value.
        adapter = RSimpleAdapter(
            viewHolderCreator = { p, v ->
                when (v) {
                    XuanGuHomeType.TCRD.value -> RViewHolder(TopicHotBlockViewHolder.CREATOR.create(p) {
                        it.bind(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    XuanGuHomeType.ZLZJ.value -> RViewHolder(ZlzjBlockViewHolder.FACTORY.create(p) {
                        it.init(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    XuanGuHomeType.BXZJ.value -> RViewHolder(
                        NorthFundViewHolder.create(p) {
                            it.setup(
                                pageTitle,
                                subscribe,
                                stockUpdateHelper
                            )
                        }
                    )
                    XuanGuHomeType.LHB.value -> RViewHolder(
                        LhbBlockViewHolder.getCreator().create(p) {
                            it.setup(pageTitle, subscribe, stockUpdateHelper)
                        })
                    XuanGuHomeType.JGXG.value -> RViewHolder(
                        JGXGBlockViewHolder.create(p) {
                            it.setup(
                                pageTitle,
                                subscribe,
                                stockUpdateHelper
                            )
                        }
                    )
                    // CDFT, CMJZ, GSZ and JZJX all use the same holder class and setup call, and
                    // differ only in view type.
                    XuanGuHomeType.CDFT.value -> RViewHolder(KCLBlockItemViewHolder.create(p) {
                        it.bind(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    XuanGuHomeType.CMJZ.value -> RViewHolder(KCLBlockItemViewHolder.create(p) {
                        it.bind(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    XuanGuHomeType.GSZ.value -> RViewHolder(KCLBlockItemViewHolder.create(p) {
                        it.bind(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    XuanGuHomeType.JZJX.value -> RViewHolder(KCLBlockItemViewHolder.create(p) {
                        it.bind(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    // DYJX and ZLZJZZ share one holder class in the same way.
                    XuanGuHomeType.DYJX.value -> RViewHolder(KCLV2BlockItemViewHolder.CREATOR.create(p) {
                        it.setup(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    XuanGuHomeType.ZLZJZZ.value -> RViewHolder(KCLV2BlockItemViewHolder.CREATOR.create(p) {
                        it.setup(
                            pageTitle,
                            subscribe,
                            stockUpdateHelper
                        )
                    })
                    // This row receives only the page title, not the listener managers.
                    XuanGuHomeType.TSYB.value -> RViewHolder(
                        XuanGuTsybViewHolder.create(p) {
                            it.setPageTitle(pageTitle)
                        }
                    )
                    XuanGuHomeType.DZJY.value -> RViewHolder(
                        DzjyBlockViewHolder.Factory.create(p) {
                            it.initPage(
                                pageTitle,
                                subscribe,
                                stockUpdateHelper
                            )
                        }
                    )
                    else -> {
                        // Reached only for a view type missing from this when. Any type added to
                        // isSupportedType also needs a branch here, or creating that row throws.
                        throw Exception("not support viewType: $v")
                    }
                }
            },
            binder = { holder, v, _ ->
                if (v != null) {
                    // A null row item is skipped, so the holder keeps whatever it showed before.
                    holder.bindData(v)
                }
            },
            viewTypeProvider = { data, _ ->
                data!!.type.value
            }
        )
        // LinearLayoutManager defaults to a vertical list, so the sub-blocks stack top to bottom.
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        binding.recyclerView.adapter = adapter
    }

    companion object CREATOR : IViewHolder.Factory<XuanGuBlockViewHolder> {
        override fun create(
            parent: ViewGroup,
            cell: ((XuanGuBlockViewHolder) -> Unit)?
        ): XuanGuBlockViewHolder {
            val holder =
                XuanGuBlockViewHolder(parent.inflateLayout(R.layout.vh_xuangu_block))
            // The caller's callback runs before attachView, so any setup it performs is already in
            // place when the view is attached.
            cell?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }
}
