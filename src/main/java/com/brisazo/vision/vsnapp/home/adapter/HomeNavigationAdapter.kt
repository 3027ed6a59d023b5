/*
 * Fills a grid of home navigation entries, giving every cell the same width passed to
 * setNavigations. A tap is throttled and forwarded to clickListener. If the entry's top-right
 * badge is showing, the tap also clears showIcon, redraws the badge, and sends the click to the
 * server when needUploadStatus is set. ItemDecoration adds a 12dp bottom gap to every row except
 * the last, and it requires a GridLayoutManager.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeNavigation
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_navigation.*

class HomeNavigationAdapter : RecyclerView.Adapter<HomeNavigationAdapter.HomeNavigationHolder>() {

    var clickListener: ((HomeNavigation) -> Unit)? = null

    private var navigations: List<HomeNavigation> = emptyList()

    private var itemWidth = 0f

    // Turning off clipping lets item views draw outside their own bounds and into the list's
    // padding.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
    }

    override fun onBindViewHolder(holder: HomeNavigationHolder, position: Int) {
        // Taps within 2000 ms of an earlier one are dropped. The entry is read from the holder
        // when the tap happens, so it is the entry currently bound to that holder.
        holder.itemView.setThrottledClickListener(2000L) {
            holder.navigation?.let {
                clickListener?.invoke(it)

                if (it.shouldShowIcon()) {
                    it.showIcon = false
                    holder.updateTopRightIcon()

                    // The request result is ignored by NavigationUploadCallback, so a failed
                    // upload leaves showIcon cleared only on the client.
                    if (it.needUploadStatus) {
                        ApiManager.columnApi.clickNavigationBadge(it.jumpUrl, it.id).subscribe(NavigationUploadCallback())
                    }
                }
            }
        }
        holder.bind(navigations[position], itemWidth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeNavigationHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_navigation, parent, false)
        return HomeNavigationHolder(view)
    }

    // The width is stored before notifyDataSetChanged so that every rebind uses the new width.
    fun setNavigations(navigations: List<HomeNavigation>, width: Float) {
        this.itemWidth = width
        this.navigations = navigations
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = navigations.size

    class HomeNavigationHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var navigation: HomeNavigation? = null

        fun bind(data: HomeNavigation, width: Float) {
            navigation = data

            navigation_main.run {
                // The width is cut to whole pixels, so 90.7f becomes 90, and it also caps how wide
                // the title text can grow.
                layoutParams.width = width.toInt()
            }
            navigation_tv_fm.run {
                text = data.title
                maxWidth = width.toInt()
            }

            // A null or failing image falls back to the default circle icon.
            GlideApp.with(containerView.context).load(data.image)
                .placeholder(R.mipmap.icon_navigation_circle_default_img)
                .error(R.mipmap.icon_navigation_circle_default_img)
                .into(navigation_circle_img)

            updateTopRightIcon()
        }

        /**
         * Does nothing before bind has set navigation; otherwise it shows the badge and loads
         * nav.icon, or hides the badge, according to shouldShowIcon().
         */
        fun updateTopRightIcon() {
            navigation?.let { nav ->
                if (!nav.shouldShowIcon()) {
                    navigation_right_top_icon.hide(false)
                } else {
                    navigation_right_top_icon.show()
                    GlideApp.with(containerView.context).load(nav.icon).into(navigation_right_top_icon)
                }
            }
        }
    }

    // Casts the layout manager to GridLayoutManager and the adapter without checks, so it only
    // works on a grid list.
    class ItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val layoutManager = parent.layoutManager as GridLayoutManager
            val cloumn = layoutManager.spanCount

            val itemCount = (parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).itemCount
            // rowNew ends up as the number of rows above the last one. With 10 items in 4 columns
            // it stays 2, so positions 0–7 get the gap. With 8 items it drops to 1, so only
            // positions 0–3 do.
            var rowNew = itemCount / cloumn
            if ((if (itemCount % cloumn > 0) 1 else 0) + rowNew == rowNew) {
                rowNew = (rowNew - 1).coerceAtLeast(0)
            }
            //最后一排不加底部边距
            if (position < rowNew * cloumn) {
                outRect.bottom =
                    DensityUtils.dp2px(VisionApplication.from().applicationContext, 12f)
            } else
                outRect.bottom = 0
        }
    }
}
