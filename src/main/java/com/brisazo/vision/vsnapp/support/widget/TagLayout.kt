/*
 * A flow layout that builds one child per LabelTag from the item layout named in XML. It puts each
 * tag's labelName into the child's label view when that view is a TextView, and stores the tag on
 * the child. The layout itself handles clicks: a tap reads the stored tag back and passes it to
 * the listener given with the most recent setTags.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.brisazo.data.video.LabelTag
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.vsnapp.R
import com.zhy.view.flowlayout.FlowLayout

class TagLayout(context: Context, attrs: AttributeSet) : FlowLayout(context, attrs), View.OnClickListener {

    private var listener : LabelTagListener? = null

    /**
     * Both ids come from XML attributes and are -1 when absent.
     */
    private var itemLayoutId: Int = -1
    private var labelViewId: Int = -1

    init {
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.TagLayout).run {
            itemLayoutId = getResourceId(R.styleable.TagLayout_item_labelTag, -1)
            labelViewId = getResourceId(R.styleable.TagLayout_label_name_id, -1)
            recycle()
        }
    }

    fun setTags(data: List<LabelTag>?, listener: LabelTagListener? = null) {

        // Old children go first, so an empty or null list clears the layout and also drops the
        // listener.
        removeAllViews()

        this.listener = listener
        if (data.isNullOrEmpty()) {
            this.listener = null
            return
        }

        for ((index, value) in data.withIndex()) {
            LayoutInflater.from(context).inflate(itemLayoutId, this, false).run {
                // The first child loses its left margin and the last its right margin, so the tags
                // line up with the edges. A single tag gets both margins zeroed.
                if (index == 0) {
                    (layoutParams as MarginLayoutParams).leftMargin = 0
                }

                if (index == data.size - 1) {
                    (layoutParams as MarginLayoutParams).rightMargin = 0
                }

                val labelNameView = findViewById<View>(labelViewId)
                if (labelNameView is TextView) {
                    labelNameView.text = value.labelName
                }

                setTag(R.id.vision_video_tag_data, value)
                // Further taps within 500 ms are throttled. Every child shares this layout's
                // onClick.
                setOnSingleClickListener(delay = 500, listener = this@TagLayout)
                addView(this)
            }
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            // as? gives null for views without a LabelTag, and those clicks are ignored.
            val labelTag = it.getTag(R.id.vision_video_tag_data) as? LabelTag
            labelTag?.let {
                listener?.onLabelTagSelected(labelTag)
            }
        }
    }
}
