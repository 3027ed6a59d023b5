/*
 * Builds a tab title for a MagicIndicator navigator. It inflates a layout holding a title text and
 * an indicator view, fills the text from item i of list, and forwards clicks on the text to
 * onTitleClickListener. Selection callbacks switch the typeface, text colour and indicator
 * visibility. All view lookups go through findCachedView.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * i must be a valid index into list, or construction throws.
 */
class NewTagPagerTitleView(context: Context, i: Int, list: List<SimpleTabItem>) : CommonPagerTitleView(context) {
    var onTitleClickListener: (() -> Unit)? = null
    init{
        setContentView(R.layout.new_tag_pager_title_layout)
        (findCachedView(R.id.title_tv) as TextView).text = list[i].name
        (findCachedView(R.id.title_tv) as TextView).setOnClickListener {
            // Nothing happens while no listener is set.
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(p0: Int, p1: Int) {
                (findCachedView(R.id.title_tv) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (findCachedView(R.id.title_tv) as TextView).setTextColor(Color.parseColor("#666666"))
                findCachedView(R.id.indicator_view)!!.hide()
            }

            override fun onEnter(p0: Int, p1: Int, p2: Float, p3: Boolean) {
            }

            override fun onDeselected(p0: Int, p1: Int) {
                (findCachedView(R.id.title_tv) as TextView).typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                (findCachedView(R.id.title_tv) as TextView).setTextColor(Color.parseColor("#333333"))
                findCachedView(R.id.indicator_view)!!.show()
            }

            override fun onLeave(p0: Int, p1: Int, p2: Float, p3: Boolean) {
            }
        })
    }

    /**
     * Maps view ids to views, created on first lookup.
     */
    private var viewCache: SparseArray<View>? = null

    /**
     * Returns the cached view, or looks it up with findViewById and stores the result. A missing
     * id stores null, so it is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = SparseArray()
        var view = viewCache!![id]
        if (view == null) {
            val parentView = this
            view = parentView?.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

}
