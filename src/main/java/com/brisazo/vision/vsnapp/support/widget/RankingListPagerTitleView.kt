/*
 * Builds one tab title for a pager indicator from a layout. It fills the text from the tab list at
 * the given position and shows a hot icon only for position 1. A title-change listener restyles
 * the title on selection and scales its text between 0.8947 and full size as the pager scrolls. A
 * click is forwarded to onTitleClickListener.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.vision.coreui.TabItem
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class RankingListPagerTitleView(context: Context, position: Int, tabs: List<TabItem>) : CommonPagerTitleView(context) {
    // 用于快速生缓存title的View以提高效率
    private var viewCache: SparseArray<View>? = null
    /**
     * Parsed again on every read, because this is a getter rather than a stored value.
     */
    private val defaultUnSelectedColor: Int
        get() = Color.parseColor("#666666")
    private val defaultSelectedColor: Int
        get() = Color.parseColor("#1A1A1A")
    val mMinScale = 0.8947f
    var onTitleClickListener : (() -> Unit)? = null
    /**
     * Creates the SparseArray on first use and caches each id's findViewById result in it. An id
     * missing from the layout makes the final !! throw.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view!!
    }

    init {
        setContentView(R.layout.widget_ranking_list_pager_title)
        if (position == 1) {
            findCachedView(R.id.title_image).show()
            (findCachedView(R.id.title_image) as ImageView).setImageResource(R.drawable.icon_hot)
        } else {
            findCachedView(R.id.title_image).hide()
        }
        val titleTv = findViewById<TextView>(R.id.tv_pager_text_title)
        // position must be a valid index into tabs, or this throws.
        titleTv.text = tabs[position].tabName
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        titleTv.setPadding(0, 0, 0, 0)
        setOnPagerTitleChangeListener(object : OnPagerTitleChangeListener {
            // Selected means dark text, the normal typeface and indicator_view hidden.
            // onDeselected reverses all three.
            override fun onSelected(index: Int, totalCount: Int) {//选中状态
                titleTv.setTextColor(defaultSelectedColor)
                titleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findCachedView(R.id.indicator_view).hide()
            }

            override fun onEnter(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {//放大状态
                // Grows with leavePercent: 0 gives 0.8947, 0.5 gives about 0.947 and 1 gives full
                // size. onLeave runs the same range in reverse.
                titleTv.scaleX = mMinScale + (1.0f - mMinScale) * leavePercent
                titleTv.scaleY = mMinScale + (1.0f - mMinScale) * leavePercent
            }

            override fun onDeselected(index: Int, totalCount: Int) {//非选中状态
                titleTv.setTextColor(defaultUnSelectedColor)
                titleTv.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                findCachedView(R.id.indicator_view).show()
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {//缩小状态
                titleTv.scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
                titleTv.scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
            }
        })
        setOnClickListener {
            this.onTitleClickListener?.invoke()
        }
    }
}
