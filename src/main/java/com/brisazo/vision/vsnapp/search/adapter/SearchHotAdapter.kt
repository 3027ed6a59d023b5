/*
 * Renders hot-search entries as rows, each showing the entry name plus either a badge icon or a
 * rank number counted from 1. Tapping a row's text posts a GoSearchEvent of type HOT_SEARCH on the
 * default EventBus. setHotSearches replaces the whole list and refreshes every row.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.main.HotSearch
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.GoSearchEvent
import com.brisazo.vision.vsnapp.search.SearchEntryType
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_search_rv_item.*
import org.greenrobot.eventbus.EventBus

class SearchHotAdapter : RecyclerView.Adapter<SearchHotAdapter.SearchHolder>() {

    /**
     * 热搜关键字
     */
    private var hotSearches: List<HotSearch> = ArrayList()

    /**
     * Keeps the given list as it is and redraws all rows.
     */
    fun setHotSearches(hotSearches: List<HotSearch>) {
        this.hotSearches = hotSearches
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        return SearchHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.fragment_search_rv_item, parent, false))

    }

    /**
     * The click listener is rebuilt on every bind, so a recycled row posts the entry it currently
     * shows.
     */
    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        holder.bindData(hotSearches[position], position)
        holder.bindClick(hotSearches[position])
    }

    override fun getItemCount(): Int {
        return hotSearches.size
    }

    inner class SearchHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindClick(hotSearch: HotSearch) {
            search_rv_tv.setOnClickListener(HotSearchClickListener(hotSearch))
        }

        inner class HotSearchClickListener(private val hotSearch: HotSearch) : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // An entry with a null name returns before posting, so no event is sent.
                EventBus.getDefault().post(GoSearchEvent(hotSearch.name ?: return, SearchEntryType.HOT_SEARCH))
            }
        }

        fun bindData(hotSearch: HotSearch, pos: Int) {

            search_rv_tv.text = hotSearch.name

            // Only the three listed identification values map to an icon. Any other value,
            // including null, gives 0.
            val iconRes = when (hotSearch.identification) {
                "热" -> R.mipmap.ic_topic_hot
                "新" -> R.mipmap.ic_topic_new
                "荐" -> R.mipmap.ic_topic_suggest
                else -> 0
            }

            // The icon and the rank number exclude each other. An entry with no icon at position 0
            // shows "1".
            if (iconRes > 0) {
                iv_icon.show()
                iv_icon.setBackgroundResource(iconRes)
                search_rv_tv_num.hide()
            } else {
                iv_icon.hide()
                search_rv_tv_num.text = (pos + 1).toString()
                search_rv_tv_num.show()
            }

            // Asks the row to measure again after the visibility and text changes above.
            containerView.requestLayout()
        }

    }
}
