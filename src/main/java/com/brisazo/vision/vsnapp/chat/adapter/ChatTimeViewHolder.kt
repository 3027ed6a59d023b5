/*
 * Shows a chat timestamp row, caching view lookups in a lazily created SparseArray.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.chat.data.ChatTime
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime

class ChatTimeViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var viewCache: SparseArray<View>? = null

    fun bindTime(item: ChatTime) {
        val time = item.createdAt
        // Times before today's midnight get the full date, e.g. yesterday at 23:10 shows the date
        // plus 23:10; today's and later times show only HH:mm.
        val label = if (time.isBefore(DateTime.now().withTimeAtStartOfDay())) {
            time.toString("yyyy-MM-dd HH:mm")
        } else {
            time.toString("HH:mm")
        }
        (viewCache(R.id.tv_chat_time) as TextView).text = label
    }

    fun viewCache(resId: Int): View? {
        val viewCache = viewCache ?: SparseArray<View>().also {
            viewCache = it
        }
        var view = viewCache[resId]
        if (view != null) return view
        // A missing id stores null, so it is looked up again next time, and the cast in bindTime
        // then throws.
        view = containerView.findViewById(resId)
        viewCache.put(resId, view)
        return view
    }
}
