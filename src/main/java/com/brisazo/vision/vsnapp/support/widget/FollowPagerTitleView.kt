/*
 * Builds a pager title tab from one category: it inflates its own layout, shows the category's
 * name, forwards taps on the title text to onTitleClickListener, and restyles the title and
 * indicator when the indicator library reports selection changes. Child views are fetched through
 * findCachedView, which remembers findViewById results by id.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.brisazo.data.follow.FollowCategory
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class FollowPagerTitleView(context: Context, position: Int, list: List<FollowCategory>) :
    CommonPagerTitleView(context) {
    init {
        setContentView(R.layout.follow_pager_title_layout)
        (findCachedView(R.id.title_tv) as TextView).text = list[position].name ?: ""
        (findCachedView(R.id.title_tv) as TextView).setOnClickListener {
            // The listener is read at tap time, so one assigned after construction still takes
            // effect.
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // On selection the title gets the default normal typeface and this color, and the
            // indicator view is hidden; onDeselected switches all three back. The !! throws if the
            // layout has no indicator_view.
            override fun onSelected(index: Int, total: Int) {
                (findCachedView(R.id.title_tv) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (findCachedView(R.id.title_tv) as TextView).setTextColor(Color.parseColor("#1A1A1A"))
                findCachedView(R.id.indicator_view)!!.hideView()

            }

            // Scroll progress is ignored, so styling changes only on the discrete selected and
            // deselected events.
            override fun onEnter(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) {

            }

            override fun onDeselected(index: Int, total: Int) {
                (findCachedView(R.id.title_tv) as TextView).typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                (findCachedView(R.id.title_tv) as TextView).setTextColor(Color.parseColor("#333333"))
                findCachedView(R.id.indicator_view)!!.showView()
            }

            override fun onLeave(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) {

            }
        })
    }

    var onTitleClickListener: (() -> Unit)? = null
    /**
     * This initializer runs after the init block, so it resets to null the cache filled during
     * init; the next lookup builds a fresh one.
     */
    private var viewCache: SparseArray<View>? = null


    /**
     * Creates the cache on first use, then returns the stored view for id or looks it up and
     * stores it. A null result is not remembered, because get cannot tell it from a missing key,
     * so an absent id is searched on every call.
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

}
