/*
 * Shows a fan badge made of an icon, a level number and a name, all styled from the FansLevel
 * returned for the level. The alpha of the name's background is scaled by level.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brisazo.vision.vsnapp.R
import kotlin.math.min

class FansTagView : ConstraintLayout {

    /**
     * Delegates to the three-argument constructor, so the badge layout is inflated in every case.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_fans_tag, this)
    }

    /**
     * Alpha is 255 times the level's scale plus one offset for each level above FansLevel.level,
     * capped at 255. For example, scale 0.5, offset 0.1, base level 3 and level 5 give 255 * 0.7 =
     * 178.5, truncated to 178.
     */
    private fun calcAlpha(level: Int): Int {
        val fansLevel = FansLevel.fromLevel(level)
        return min(255, (255 * (fansLevel.scale + (level - fansLevel.level) * fansLevel.offset)).toInt())
    }

    fun bindFans(name: String, level: Int) {
        val fansLevel = FansLevel.fromLevel(level)
        findViewById<ImageView>(R.id.iv_fans_label).setImageResource(fansLevel.iconRes)
        findViewById<TextView>(R.id.tv_fans_level).text = "$level"
        findViewById<TextView>(R.id.tv_fans_level).setTextColor(fansLevel.subTextColor)
        findViewById<TextView>(R.id.tv_fans_name).text = name
        findViewById<TextView>(R.id.tv_fans_name).setTextColor(fansLevel.textColor)
        // The background resource must be a GradientDrawable, or the cast throws.
        val background = ContextCompat.getDrawable(findViewById<TextView>(R.id.tv_fans_name).context, fansLevel.backgroundRes) as GradientDrawable
        background.alpha = calcAlpha(level)
        findViewById<TextView>(R.id.tv_fans_name).background = background
    }
}
