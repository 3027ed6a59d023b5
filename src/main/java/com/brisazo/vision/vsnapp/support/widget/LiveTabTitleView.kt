/*
 * Builds one tab title for a pager indicator from a LiveCategoryTab. It shows a remote image when
 * the tab has a non-blank icon, and otherwise shows the name text, with an extra marker image for
 * THEME_LIVE tabs. The companion's exceedsScreenWidth estimates the width of the whole tab strip
 * using the same image-versus-text rule, so a caller can decide whether the titles fit on screen.
 * After binding, a pager title change listener restyles the name text when the selection changes
 * and scales the whole view while the indicator scrolls between tabs.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brisazo.data.live.LiveCategoryType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setShown
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.hall.LiveCategoryTab
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class LiveTabTitleView : CommonPagerTitleView {

    /**
     * Sizes are converted once from the application's display metrics when the companion is first
     * used, not from the context passed to exceedsScreenWidth.
     */
    companion object {
        private val tabTextSize = DensityUtils.dp2px(VisionApplication.getInstance(), 15f).toFloat()
        private val sidePadding = DensityUtils.dp2px(VisionApplication.getInstance(), 10f)
        private val themeExtraWidth = DensityUtils.dp2px(VisionApplication.getInstance(), 17f)
        private val tabSpacing = DensityUtils.dp2px(VisionApplication.getInstance(), 20f)
        private val imageWidth = VisionApplication.getInstance().resources.getDimension(R.dimen.home_category_image_width)

        //判断所有标签的总宽度是否超过屏幕宽度
        fun exceedsScreenWidth(context: Context, list: List<LiveCategoryTab>): Boolean {
            val paint = Paint()
            paint.textSize = tabTextSize
            // Width is the gaps between tabs, plus padding at both ends, plus each tab's own
            // width: imageWidth for a tab with an icon, the measured name text otherwise, and
            // themeExtraWidth added for THEME_LIVE text tabs. For example, at 2px per dp with
            // three plain text tabs measuring 40px each, this gives 2*40 + 2*20 + 120 = 240px. The
            // float sum of tab widths is truncated by toInt.
            val width = (list.size - 1) * tabSpacing + sidePadding * 2 +
                list.fold(0.0f, { currentWidth, central -> currentWidth + if (central.icon.isNullOrBlank()) if (central.category.type == LiveCategoryType.THEME_LIVE) paint.measureText(central.tabName) + themeExtraWidth else paint.measureText(central.tabName) else imageWidth }).toInt()
            return width > context.resources.displayMetrics.widthPixels
        }
    }

    constructor(context: Context, liveTab: LiveCategoryTab) : super(context) {
        setContentView(R.layout.widget_live_tab_title_view)
        // run returns Unit even after return@run, so the elvis fallback runs only when icon is
        // null; a blank icon falls through to bindTextTitle inside the block.
        liveTab.icon?.run {
            if (isNotBlank()) {
                bindImageTitle(this)
                return@run
            }
            bindTextTitle(liveTab.tabName, liveTab.category.type)
        }
            ?: bindTextTitle(liveTab.tabName, liveTab.category.type)

        setOnPagerTitleChangeListener(object : OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // The name view is looked up and restyled on every selection change, even when the
                // tab shows an image and the text is hidden.
                val tabName = findViewById<TextView>(R.id.tv_tab_name)
                tabName.setTextColor(Color.parseColor("#666666"))
                tabName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                // Shrinks linearly from 1.0 at leavePercent 0 to 0.8823 at 1; at 0.5 the scale is
                // about 0.941. onEnter runs the same line in reverse, so the leaving and entering
                // tabs pass through matching scales.
                val scale = 1.0f + leavePercent * (0.88230f - 1.0f)
                scaleX = scale
                scaleY = scale
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                val scale = 0.88230f + enterPercent * (1.0f - 0.88230f)
                scaleX = scale
                scaleY = scale
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                val tabName = findViewById<TextView>(R.id.tv_tab_name)
                tabName.setTextColor(Color.parseColor("#1A1A1A"))
                tabName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        })
    }

    private fun bindImageTitle(url: String) {
        findViewById<ImageView>(R.id.title_image).show()
        findViewById<ImageView>(R.id.iv_tab_img).hide()
        findViewById<TextView>(R.id.tv_tab_name).hide()
        // Glide is bound to the title_image view, so the request follows that view's lifecycle.
        Glide.with(findViewById<ImageView>(R.id.title_image)).load(url).into(findViewById<ImageView>(R.id.title_image))

    }

    private fun bindTextTitle(name: String, type: LiveCategoryType) {
        findViewById<ImageView>(R.id.title_image).hide()
        findViewById<TextView>(R.id.tv_tab_name).show()
        // The marker image is shown only for THEME_LIVE, the same type that exceedsScreenWidth
        // gives extra width.
        findViewById<ImageView>(R.id.iv_tab_img).setShown(type == LiveCategoryType.THEME_LIVE)
        findViewById<TextView>(R.id.tv_tab_name).text = name
    }
}
