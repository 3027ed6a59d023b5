/*
 * Tab title view for a MagicIndicator CommonNavigator that shows one text view from its own
 * layout. When the tab is selected the text switches to a custom typeface, and when it is
 * deselected it goes back to the normal default. Taps on the text are forwarded to a settable
 * callback. Every access to the title goes through findCachedView, which stores id lookups in a
 * SparseArray.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.vsnapp.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class SquarePagerTitleView(context: Context) : CommonPagerTitleView(context) {

    /**
     * Read at tap time, so it may be assigned after construction; while it is null, taps do
     * nothing.
     */
    var onTitleClickListener: (() -> Unit)? = null

    /**
     * Created on first use inside findCachedView.
     */
    private var viewCache: SparseArray<View>? = null

    init {
        // Must come before any findCachedView call; otherwise title_tv is not found and the as
        // TextView cast on null throws.
        setContentView(R.layout.square_pager_title_layout)
        (findCachedView(R.id.title_tv) as TextView).setOnClickListener { onTitleClickListener?.invoke() }
        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Restores the default normal typeface that was replaced in onSelected.
            override fun onDeselected(index: Int, totalCount: Int) {
                (findCachedView(R.id.title_tv) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            // Switches the title to the Alibaba PuHuiTi typeface.
            override fun onSelected(index: Int, totalCount: Int) {
                (findCachedView(R.id.title_tv) as TextView).typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
            }

            // The progress callbacks are left empty, so the typeface changes only when onSelected
            // or onDeselected fires.
            override fun onLeave(index: Int, totalCount: Int, percent: Float, flag: Boolean) {}

            override fun onEnter(index: Int, totalCount: Int, percent: Float, flag: Boolean) {}
        })
    }

    /**
     * Updates the label through the cached title view.
     */
    fun setText(title: CharSequence){
        (findCachedView(R.id.title_tv) as TextView).text = title
    }

    /**
     * Example: the first call for title_tv finds the view and stores it, and later calls return it
     * from the cache. A missing id is stored as null, which reads back as a miss, so that lookup
     * repeats on each call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = SparseArray()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
