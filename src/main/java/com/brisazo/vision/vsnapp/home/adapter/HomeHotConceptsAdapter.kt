/*
 * Shows a horizontal list of hot topics, each with a cover image, title, description and, when the
 * topic has stocks, a quote row for its first stock. concepts feeds the list, and each bind
 * records an exposure event built from trackParams. updateStock looks through the rows currently
 * laid out and refreshes the quote of any row whose first stock has the same market code. Taps on
 * the row and on the stock area go out through two optional callbacks.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotConcepts
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.support.helper.getStockMarket
import com.brisazo.vision.vsnapp.support.helper.getStockSymbol
import com.brisazo.vision.vsnapp.support.helper.isStockTradable
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.home_hot_concepts_rv_item.*
import org.jetbrains.anko.textColor

class HomeHotConceptsAdapter : AttachStateRecyclerViewAdapter<HomeHotConceptsAdapter.HomeHotConceptsHolder>() {

    /**
     * Called only when stock_layout is tapped and the topic's stockList has a first element; that
     * element is passed, not the converted quote.
     */
    var onStockClickListener: ((VisionStock, position: Int) -> Unit)? = null

    var onConceptClickListener: ((HotConcepts, position: Int) -> Unit)? = null

    /**
     * Assigning a list redraws every row, and each rebind fires trackExposure again, so the same
     * topic can be reported more than once.
     */
    var concepts: List<HotConcepts> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var trackParams: HomeTrackParams = HomeTrackParams()

    /**
     * The fallback title is used whenever trackParams has no pageTitle.
     */
    val pageName: String
        get() = trackParams.pageTitle ?: "专题页"

    /**
     * The event gets the page title, the topic's uid and title, then the shared component
     * properties from applyCommonProperties, and is sent with track3().
     */
    private fun trackExposure(concept: HotConcepts) {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("热点显示在屏幕上")
            setTitle(pageName)
            put("hotspotid", concept.uid)
            put("hotspottitle", concept.title)

            applyCommonProperties(this)
        }.track3()
    }

    /**
     * Returns null, adding nothing, when given a null builder; otherwise it adds the home tracking
     * parameters first, then the fixed component type and the component title and id from
     * trackParams.
     */
    private fun applyCommonProperties(eventBuilder: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        return eventBuilder?.apply {
            EventTracker.applyHomeTrackParams(this, trackParams)

            put("componenttype", "推荐热点")
            put("componenttitle", trackParams.componentTitle())
            put("componentid", trackParams.componentId)
        }
    }

    override fun onBindViewHolder(holder: HomeHotConceptsHolder, position: Int) {
        val concept = concepts[position]
        // The lambda keeps the position from this bind, which stays correct only because every
        // change to concepts rebinds all rows.
        holder.itemView.setOnClickListener {
            onConceptClickListener?.invoke(concept, position)
        }
        holder.bind(concept)
        holder.updateDividers(concepts.size, position)
        holder.stock_layout.setOnClickListener {
            concept.stockList?.firstOrNull()?.let {
                onStockClickListener?.invoke(it, position)
            }
        }

        // Runs on every bind, including rebinds after scrolling back or after concepts changes.
        trackExposure(concept)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHotConceptsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_hot_concepts_rv_item, parent, false)
        return HomeHotConceptsHolder(view)
    }

    /**
     * findViewByPosition returns null for rows that are not laid out, so only rows on screen are
     * refreshed; off-screen rows get fresh data when bound again. Nothing happens if
     * getRecyclerView() gives null.
     */
    fun updateStock(stock: Stock) {
        getRecyclerView()?.run {
            layoutManager?.run {
                for (i in 0 until itemCount) {
                    layoutManager?.findViewByPosition(i)?.run {
                        val hotConceptsHolder = findContainingViewHolder(this) as? HomeHotConceptsHolder
                        // Case is ignored, so a stock with marketCode "SH600000" matches a topic
                        // whose first stock gives "sh600000".
                        if (hotConceptsHolder?.hotConcepts?.stockList?.firstOrNull()?.getMarketCode()?.toLowerCase() == stock.marketCode.toLowerCase()) {
                            hotConceptsHolder.bindStock(stock)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = concepts.size

    class HomeHotConceptsHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Set by bind and read by updateStock to match incoming quotes to this row.
         */
        var hotConcepts: HotConcepts? = null

        @SuppressLint("CheckResult")
        fun bind(concepts: HotConcepts) {
            hotConcepts = concepts

            hot_concepts_title.text = concepts.title ?: ""
            hot_concepts_des.text = concepts.description ?: ""

            val coverUrl = concepts.cover ?: ""
            val requestOptions = RequestOptions()
            // A null cover is loaded as an empty string, and the placeholder image stays in place;
            // the image is center-cropped and then given 6dp rounded corners.
            GlideApp.with(hot_concepts_img)
                .load(coverUrl)
                .apply(requestOptions)
                .transforms(
                    CenterCrop(),
                    RoundCornerTransform(
                        q.rorbin.badgeview.DisplayUtil.dp2px(containerView.context, 6f)
                    )
                ).placeholder(R.drawable.global_place_video_horizontal)
                .into(hot_concepts_img)

            // Only the first stock in the list is shown; an empty or null list hides the whole
            // stock area.
            val stock = concepts.stockList?.firstOrNull()
            if (stock == null) {
                stock_layout.hide()
            } else {
                stock_layout.show()
                bindStock(stock.convertToFdStock())
            }
        }

        /**
         * With three items, position 0 shows only left_view and position 2 shows only right_view;
         * a single item shows both.
         */
        fun updateDividers(itemCount: Int, position: Int) {
            left_view.setVisible(position == 0)
            right_view.setVisible(position == itemCount - 1)
        }

        /**
         * Name and status come from the QuoteManager lookup, not from the stock passed in, so the
         * row reflects the quote manager's cached data.
         */
        fun bindStock(stock: Stock) {
            val stockInfo = QuoteManager.getInstance().findStock(stock)
            stock_name?.text = stockInfo.name
            // When isStockTradable returns true, the fixed text and gray color are shown;
            // otherwise the text comes from getStockSymbol and the color from getStockMarket.
            if (isStockTradable(stockInfo)) {
                stock_change_percent?.text = "停牌"
                stock_change_percent?.textColor =
                    VisionApplication.from().resources.getColor(R.color.quote_text_gray)
            } else {
                val color = getStockMarket(stockInfo)
                stock_change_percent?.text = getStockSymbol(stockInfo)
                stock_change_percent?.textColor = color
            }
        }
    }
}
