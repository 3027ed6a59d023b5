/*
 * Title cell for one tab of a CommonPagerTitleView-based indicator, bound to tabs[index]. An index
 * outside the list throws during construction. It inflates its layout, shows the tab name and
 * optional icon, and forwards clicks on the content area to onTitleClickListener. The pager's
 * selection callbacks call the three style helpers, passing false from onSelected and true from
 * onDeselected. Each helper then sets text look, icon visibility and marker visibility from that
 * flag.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import com.brisazo.data.topic.TopicRankType
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.SearchRankingPagerTitleViewBinding
import com.brisazo.vision.vsnapp.search.SearchTabItem
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class SearchRankingPagerTitleView(context: Context, index: Int, tabs: List<SearchTabItem>)
    : CommonPagerTitleView(context) {

    private lateinit var binding: SearchRankingPagerTitleViewBinding
    private lateinit var tab: SearchTabItem

    var onTitleClickListener: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_ranking_pager_title_view, this, false)
        setContentView(view)
        binding = SearchRankingPagerTitleViewBinding.bind(view)
        tab = tabs[index]
        binding.tvText.text = tab.tabName
        // The icon is set only for a non-null resource id greater than zero. Otherwise the
        // layout's own image stays.
        if (tab.iconRes != null && tab.iconRes!! > 0) {
            binding.iconImage.setImageResource(tab.iconRes!!)
        }
        binding.contentLayout.setOnClickListener {
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                setTextStyle(false)
                setImageStyle(false)
                setIndicatorStyle(false)
            }

            // Scroll-progress callbacks are left empty, so styles switch only at selection
            // boundaries.
            override fun onEnter(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                setTextStyle(true)
                setImageStyle(true)
                setIndicatorStyle(true)
            }

            override fun onLeave(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {
            }
        })
    }

    private fun setImageStyle(isSelect: Boolean) {
        binding.iconImage.setVisible(isSelect)
    }

    private fun setIndicatorStyle(isSelect: Boolean) {
        // TOPIC_HOT tabs never show the marker. Other tabs show it exactly when the flag is true.
        binding.markerView.setVisible(
            if (tab.type == TopicRankType.TOPIC_HOT) false else isSelect
        )
    }

    private fun setTextStyle(isSelect: Boolean) {
        val textSize: Float
        val typeface: Typeface?
        val textColor: String
        // A true flag gives 17 dp, the custom typeface and #333333. A false flag gives 15 dp, the
        // normal default typeface and #666666.
        if (isSelect) {
            textSize = 17f
            typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
            textColor = "#333333"
        } else {
            textSize = 15f
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textColor = "#666666"
        }
        binding.tvText.setTextColor(Color.parseColor(textColor))
        binding.tvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        binding.tvText.typeface = typeface
        // Text is visible only on TOPIC_HOT tabs, and there only when the flag is false. Every
        // other tab always hides it with setGone.
        if (tab.type == TopicRankType.TOPIC_HOT) {
            binding.tvText.setVisible(!isSelect)
        } else {
            binding.tvText.setGone()
        }
    }
}
