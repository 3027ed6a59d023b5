/*
 * Shows a list of navigation entries as a five-column grid, with one NavigationItemViewHolder per
 * entry. onInitView binds the layout and builds the adapter once; onBind only swaps the adapter's
 * data. Each item holder gets this holder's pageTitle when the item is created. So setPageTitle
 * must be called before the grid creates its first item, and later calls do not reach items that
 * already exist.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguNavigationPageBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class NavigationPageViewHolder(view: View) : BaseViewHolder2<List<XuanGuHomeResult.Navigation>>(view) {

    private lateinit var binding: VhXuanguNavigationPageBinding

    private lateinit var pageTitle: String

    private var adapter: RSimpleAdapter<XuanGuHomeResult.Navigation, RViewHolder<XuanGuHomeResult.Navigation, NavigationItemViewHolder>>? = null

    private fun initAdapter() {
        adapter = RSimpleAdapter(viewHolderCreator = { parent, _ ->
            RViewHolder(NavigationItemViewHolder.create(parent) {
                // pageTitle is read here, each time an item holder is created, not when the
                // adapter is built.
                it.setPageTitle(pageTitle)
            })
        }, binder = { holder, navigation, _ ->
            if (navigation != null) {
                holder.bindData(navigation)
            }
        })

        // Five columns: seven entries, for example, fill one row of five and a second row of two.
        binding.recyclerView.layoutManager = GridLayoutManager(getContext(), 5)
        binding.recyclerView.adapter = adapter
    }

    override fun onInitView(view: View) {
        binding = VhXuanguNavigationPageBinding.bind(view)
        initAdapter()
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    override fun onBind(data: List<XuanGuHomeResult.Navigation>?) {
        // A null list empties the grid. Otherwise the entries are copied into a new mutable list,
        // which the adapter then holds.
        adapter?.data = data.orEmpty().toMutableList()
    }

    companion object FACTORY : IViewHolder.Factory<NavigationPageViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((NavigationPageViewHolder) -> Unit)?
        ): NavigationPageViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_navigation_page)
            val holder = NavigationPageViewHolder(view)
            init?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }
}
