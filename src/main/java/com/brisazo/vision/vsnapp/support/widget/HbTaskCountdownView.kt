/*
 * Shows a remaining time as separate hour, minute and second fields. setRemainingTime formats the
 * seconds with TimeFormatter, splits the result on colons and fills the fields, showing the hour
 * field and its separator only for a three-part result. Views are fetched through findCachedView,
 * which remembers findViewById results by id.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brisazo.vision.ktx.setVisibleState
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.utils.TimeFormatter

/**
 * 任务倒计时
 */
class HbTaskCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var viewCache: SparseArray<View>? = null


    /**
     * Creates the cache on first use; a null result is not remembered, so missing ids are searched
     * again on each call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray<View>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        // attachToRoot true adds the layout's views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_count_down_view, this, true)
    }

    /**
     * Switches the hour field and its separator together; each one is skipped if it is absent from
     * the layout.
     */
    private fun setHourVisible(visible: Boolean) {
        if (findCachedView(R.id.stv_hour) as TextView? != null) {
            (findCachedView(R.id.stv_hour) as TextView).setVisibleState(visible)
        }
        if (findCachedView(R.id.stv_hour_dot) as TextView? != null) {
            (findCachedView(R.id.stv_hour_dot) as TextView).setVisibleState(visible)
        }

    }

    /**
     * 设置剩余的时间
     * @param seconds Int
     */
    fun setRemainingTime(seconds: Int) {
        // This depends on the formatted text using ':' separators; any other part count, such as a
        // single part, leaves every field as it was.
        val str = TimeFormatter.formatDuration(seconds)
        val split = str.split(":")
        // If the formatted text is "01:02:03", the hour shows and the fields get 01, 02 and 03.
        // For "02:03" the hour hides, and minute and second get 02 and 03.
        if (split.size == 3) {
            setHourVisible(true)
            // Each null check guards against a missing id; a view of another type would make the
            // cast throw.
            if (findCachedView(R.id.stv_hour) as TextView? != null) {
                (findCachedView(R.id.stv_hour) as TextView).text = split[0]
            }

            if (findCachedView(R.id.stv_minute) as TextView? != null) {
                (findCachedView(R.id.stv_minute) as TextView).text = split[1]
            }

            if (findCachedView(R.id.stv_second) as TextView? != null) {
                (findCachedView(R.id.stv_second) as TextView).text = split[2]
            }

        } else if (split.size == 2) {
            setHourVisible(false)

            if (findCachedView(R.id.stv_minute) as TextView? != null) {
                (findCachedView(R.id.stv_minute) as TextView).text = split[0]
            }

            if (findCachedView(R.id.stv_second) as TextView? != null) {
                (findCachedView(R.id.stv_second) as TextView).text = split[1]
            }
        }

    }

}
