/*
 * Builds a tab title for a pager indicator. The name and count come from list[position], and a red
 * dot and an indicator view sit beside them. Selection callbacks from the navigator restyle the
 * name and the count through updateTextStyle and toggle the indicator. A click on the root
 * container calls onTitleClickListener. updateCount either sets the count directly or reads the
 * number currently shown, parses it and adds one.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.brisazo.data.album.AlbumDetailTab
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import kotlinx.android.synthetic.main.album_detail_pager_title_layout.view.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.singleLine

class AlbumDetailPagerTitleView(context: Context, position: Int, list: List<AlbumDetailTab>) :
    CommonPagerTitleView(context) {

    var onTitleClickListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.album_detail_pager_title_layout)
        // list[position] throws IndexOutOfBoundsException if the position is outside the list.
        title_tv.text = list[position].name
        title_tv.singleLine = true
        val count = list[position].count
        // A null count becomes 0, which hides the count view.
        setCount(count ?: 0)
        rl_root_container.setOnClickListener {
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Normal text style, indicator hidden
            override fun onSelected(index: Int, totalCount: Int) {
                updateTextStyle(title_tv, 15f, false)
                updateTextStyle(tv_count, 10f, false)
                indicator_view?.hide()
            }

            // Highlighted text style, indicator shown
            override fun onDeselected(index: Int, totalCount: Int) {
                updateTextStyle(title_tv, 15f, true)
                updateTextStyle(tv_count, 10f, true)
                indicator_view?.show()
            }

            override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {

            }

            override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {

            }

        })
    }

    /**
     * When isSelected is true, the view gets the custom typeface and the dark colour. Otherwise it
     * gets the default normal typeface and grey. The size is always applied in dip.
     */
    private fun updateTextStyle(textView: TextView, textSize: Float, isSelected: Boolean) {
        if (isSelected) {
            textView.setTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
            textView.setTextColor(Color.parseColor("#1A1A1A"))
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            textView.setTextColor(Color.parseColor("#666666"))
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    }

    /**
     * For example, 3 shows "(3)". Zero or a negative count hides the view but leaves its old text
     * in place, and a later increment parses that text.
     */
    private fun setCount(count: Int) {
        if (count > 0) {
            tv_count.text = "($count)"
            tv_count.show()
        } else {
            tv_count.hide()
        }
    }

    // When isChange is set, the shown count (possibly in parentheses) is increased by one
    fun updateCount(count: Int, isChange: Boolean) {
        if (isChange) {
            // The count argument is ignored in this branch. For example, "(3)" loses its
            // parentheses, parses to 3 and is shown as "(4)". Text that is not an integer makes
            // toInt throw NumberFormatException.
            val showCount = tv_count.text.toString()
            var showCountInt = if (showCount.startsWith("(")
                    && showCount.endsWith(")")) {
                showCount.subSequence(1, showCount.length - 1).toString().toInt()
            } else {
                showCount.toInt()
            }
            setCount(++showCountInt)
        } else {
            setCount(count)
        }
    }

    fun setRedDotVisible(isVisible: Boolean) {
        view_appraise_red_dot.setVisible(isVisible)
    }
}
