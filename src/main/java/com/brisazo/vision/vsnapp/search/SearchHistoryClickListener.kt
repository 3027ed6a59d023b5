/*
 * Turns a tap on a search-history entry into a GoSearchEvent carrying its keyword and the
 * HISTORY_SEARCH entry type, posted on the default EventBus.
 */
package com.brisazo.vision.vsnapp.search

import android.view.View
import com.brisazo.vision.vsnapp.eventbus.GoSearchEvent
import org.greenrobot.eventbus.EventBus

/**
 * 历史点击事件
 */
internal class SearchHistoryClickListener constructor(private val keyword: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventBus.getDefault().post(GoSearchEvent(keyword, SearchEntryType.HISTORY_SEARCH))
    }
}
