/*
 * Builds the column tab bar's title views and line indicator, and lays out tab spacing from a list
 * of MainColumn. updateColumns should run before views are created. It stores the columns that set
 * count and feed each HomePagerTitleView, and it computes headPadding and itemSpacing.
 * createIndicator passes whatever headPadding holds at the moment it runs, so indicators created
 * earlier do not see later layout changes.
 */
package com.brisazo.vision.vsnapp.support.indicator

import android.content.Context
import android.graphics.Paint
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.brisazo.data.main.MainColumn
import com.brisazo.vision.ktx.dip2px
import com.brisazo.vision.ktx.dimenPx
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.HomePagerTitleView
import com.brisazo.vision.vsnapp.support.widget.VisionLinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ColumnTabNavigator : ColumnTabFactory {

    override val titleSize get() = TITLE_SIZE

    override val count get() = columns.size

    override var headPadding = 0
        private set

    var itemSpacing = 0
        private set

    private var columns: List<MainColumn> = listOf()

    override fun createTitleView(
        context: Context, index: Int
    ): IPagerTitleView = HomePagerTitleView(this, context, index, columns)

    override fun createIndicator(context: Context): IPagerIndicator? = VisionLinePagerIndicator(context).apply {
        setHeadOrTailPadding(this@ColumnTabNavigator.headPadding)
        mode = 2
        lineHeight = context.dip2px(3f).toFloat()
        lineWidth = context.dip2px(24f).toFloat()
        roundRadius = context.dip2px(3f).toFloat()
        startInterpolator = AccelerateInterpolator()
        endInterpolator = DecelerateInterpolator(2.0f)
        yOffset = context.dip2px(0f).toFloat()
        setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
    }

    fun updateColumns(columns: List<MainColumn>) {
        this.columns = columns
        val context = VisionApplication.getInstance().applicationContext
        val paint = Paint().apply {
            textSize = titleSize
        }
        // Total width of the gaps if each took the fixed 18dp; n columns have n-1 gaps, and an
        // empty list gives a negative value.
        val spacingMaxWidth = (columns.size - 1) * context.dip2px(18f)
        val edgeWidth = EDGE_PADDING * 2f
        // Text tabs are measured at titleSize, and image tabs take the fixed image-width
        // dimension; the fold sums them.
        val itemMaxWidth = columns.map {
            if (it.image.isNullOrEmpty()) {
                paint.measureText(it.name)
            } else {
                context.dimenPx(R.dimen.home_category_image_width).toFloat()
            }
        }.fold(0f) { acc, width -> acc + width }
        val screenWidth = context.resources.displayMetrics.widthPixels
        val usedWidth = (edgeWidth + itemMaxWidth).toInt()
        // 总宽度小于屏幕宽度时，把剩余宽度平分为标签间距
        val showDiffChannel = (spacingMaxWidth + usedWidth) < screenWidth
        // Slack is spread over n+1 gaps, including both ends. Example: screen 1080, usedWidth 680,
        // four columns gives 400/5 = 80 per gap, and headPadding becomes EDGE_PADDING + 80. An
        // empty list still takes this branch and divides by 1.
        if (showDiffChannel) {
            val spacing = (screenWidth - usedWidth) / (columns.size + 1)
            this.itemSpacing = spacing
            this.headPadding = EDGE_PADDING + spacing
        } else {
            this.itemSpacing = context.dip2px(18f)
            this.headPadding = EDGE_PADDING
        }
    }

    /**
     * Pixel sizes are resolved once from the application context when the companion is first used.
     */
    companion object {
        private val TITLE_SIZE = VisionApplication.getInstance().applicationContext.dip2px(17f).toFloat()
        private val EDGE_PADDING = VisionApplication.getInstance().applicationContext.dip2px(15f)
    }
}
