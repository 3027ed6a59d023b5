/*
 * Draws a topic row header. bindTopic writes a keyword-highlighted title, toggles the recommend
 * and column tag views, and sets a right-end icon chosen from recommendType. onMeasure then
 * measures the title again with a width cap that leaves room for whichever tags are visible.
 * bindTopic stores showTags, and onMeasure reads it, so the caps follow the last bind.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword

class TopicItemTopLayout(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, -1)

    /**
     * Read by onMeasure. When it is false and no tag is visible, no branch there matches and the
     * title is not measured again.
     */
    private var showTags = true

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_topic_item_top, this)
    }

    /**
     * After the normal pass, the title is measured again with AT_MOST of this view's measured
     * width minus a dp reserve: 85 dp with both tags, 50 dp with one, 18 dp with none. For
     * example, a 360 px row at density 2 with both tags gives 360 − 170 = 190 px. With no tags and
     * showTags false, the title keeps the first measurement. The height spec 0 means UNSPECIFIED
     * mode with size 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val hasTagCol = findViewById<TextView>(R.id.tv_tag_col).isVisible
        val hasTagRec = findViewById<TextView>(R.id.tv_tag_rec).isVisible
        when {
            //同时存在推荐标识 & 专栏标识
            hasTagCol && hasTagRec -> {
                val wSpec = MeasureSpec.makeMeasureSpec(
                    measuredWidth - DensityUtils.dpToPx(
                        context,
                        85f
                    ), MeasureSpec.AT_MOST
                )
                findViewById<TextView>(R.id.square_home_item_name).measure(wSpec, 0)
            }
            //不存在任何标识
            !hasTagCol && !hasTagRec && showTags -> {
                val wSpec = MeasureSpec.makeMeasureSpec(
                    measuredWidth - DensityUtils.dpToPx(
                        context,
                        18f
                    ), MeasureSpec.AT_MOST
                )
                findViewById<TextView>(R.id.square_home_item_name).measure(wSpec, 0)
            }
            //仅存在其中一个标识
            hasTagCol || hasTagRec -> {
                val wSpec = MeasureSpec.makeMeasureSpec(
                    measuredWidth - DensityUtils.dpToPx(
                        context,
                        50f
                    ), MeasureSpec.AT_MOST
                )
                findViewById<TextView>(R.id.square_home_item_name).measure(wSpec, 0)
            }
        }
    }

    fun bindTopic(
        topic: NewTopic,
        showTags: Boolean = true,
        keyword: String? = null
    ) {
        this.showTags = showTags
        findViewById<TextView>(R.id.square_home_item_name).text =
            highlightKeyword(topic.title, keyword.orEmpty())
        //不显示任何标签
        if (!showTags)
            // With tags off, the tag views and the right-end icon stay as an earlier bind left
            // them.
            return

        //推荐标签
        if (topic.isRecommend() == true) {
            findViewById<TextView>(R.id.tv_tag_rec).show()
        } else {
            findViewById<TextView>(R.id.tv_tag_rec).hide(true)
        }
        //专栏标签
        if (topic.isSuperTopic() == true) {
            findViewById<TextView>(R.id.tv_tag_col).show()
        } else {
            findViewById<TextView>(R.id.tv_tag_col).hide(true)
        }
        //最右侧标签
        when (topic.recommendType) {
            1 -> {
                val drawable = findViewById<TextView>(R.id.square_home_item_name).context.resources.getDrawable(R.mipmap.ic_topic_bao)
                findViewById<TextView>(R.id.square_home_item_name).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            2 -> {
                val drawable = findViewById<TextView>(R.id.square_home_item_name).context.resources.getDrawable(R.mipmap.ic_topic_hot)
                findViewById<TextView>(R.id.square_home_item_name).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            3 -> {
                val drawable = findViewById<TextView>(R.id.square_home_item_name).context.resources.getDrawable(R.mipmap.ic_topic_suggest)
                findViewById<TextView>(R.id.square_home_item_name).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            4 -> {
                val drawable = findViewById<TextView>(R.id.square_home_item_name).context.resources.getDrawable(R.mipmap.ic_topic_new)
                findViewById<TextView>(R.id.square_home_item_name).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            else -> {
                findViewById<TextView>(R.id.square_home_item_name).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}
