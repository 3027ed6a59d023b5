/*
 * Shows a list of free-template items as a horizontally scrolling row, with each item rendered by
 * a FreeModuleViewHolder. The row holder owns one adapter for its whole life: onInitView attaches
 * it to the RecyclerView, and onBind replaces its data. The page name and tracking params set
 * through setPageInfo are copied into each child holder when that child is created.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.FreeModuleItem
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.FreeTemplateRowBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class FreeTemplateRowHolder(view: View) : BaseViewHolder2<List<FreeModuleItem>>(view) {

    companion object CREATOR : IViewHolder.Factory<FreeTemplateRowHolder> {
        override fun create(parent: ViewGroup, l: ((FreeTemplateRowHolder) -> Unit)?): FreeTemplateRowHolder {
            val view = parent.inflateLayout(R.layout.free_template_row)
            val holder = FreeTemplateRowHolder(view)
            l?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

    private lateinit var binding: FreeTemplateRowBinding
    private var pageName: String? = null
    private var trackParams: HomeTrackParams? = null

    /**
     * Child holders copy pageName and trackParams once, at creation. Values set later by
     * setPageInfo reach only children created afterwards, so setPageInfo should run before the
     * first bind.
     */
    private val rowAdapter = RSimpleAdapter<FreeModuleItem, RViewHolder<FreeModuleItem, FreeModuleViewHolder>>({ parent, _ ->
        val holder = FreeModuleViewHolder.create(parent) {
            it.setTrackInfo(pageName, trackParams)
        }
        RViewHolder(holder)
    })

    override fun onInitView(view: View) {
        binding = FreeTemplateRowBinding.bind(view)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = rowAdapter
    }

    fun setPageInfo(pageName: String, homeTrackParams: HomeTrackParams) {
        this.pageName = pageName
        this.trackParams = homeTrackParams
    }

    override fun onBind(data: List<FreeModuleItem>?) {
        // A null list binds as empty; the items are copied into a new mutable list, so the adapter
        // does not hold the caller's list.
        rowAdapter.data = data.orEmpty().toMutableList()
    }
}
