/*
 * A menu row with an optional icon and a title, set up from XML attributes. applyAttributes reads
 * the styleable, inflates the row layout, picks the icon type and styles the title. The two icon
 * kinds sit in ViewStubs that are inflated on first use and cached in fields. showIconFont,
 * showIconImage and loadIconImage each hide the other kind before showing their own. A value of -1
 * stands for "not set" in the title and color attributes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import org.jetbrains.anko.backgroundDrawable

class MineItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Null until its ViewStub is inflated.
     */
    private var iconFontView: IconFontView? = null
    private var iconImageView: ImageView? = null
    private var titleView: TextView? = null
    private var redPointView: View? = null
    /**
     * 36 dp in pixels; the fallback for both icon dimensions.
     */
    private val defaultSize = DensityUtils.dpToPx(context, 36f)

    private var iconWidth = defaultSize
    private var iconHeight = defaultSize
    /**
     * Sentinel passed as the default for attributes that have no real default.
     */
    private val unsetValue = -1

    init {
        applyAttributes(context, attrs)
    }

    private fun initIconFontView() {
        if (iconFontView == null) {
            // The null check keeps the stub from being inflated twice, because after inflation the
            // stub is no longer in the hierarchy.
            iconFontView = this.findViewById<ViewStub>(R.id.icon_font_view).inflate() as IconFontView
            // The glyph size follows iconWidth only; iconHeight does not affect font icons.
            iconFontView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconWidth.toFloat())
        }
    }

    private fun initIconImageView() {
        if (iconImageView == null) {
            iconImageView = this.findViewById<ViewStub>(R.id.icon_image).inflate() as ImageView
            iconImageView?.apply {
                // Applies the attribute sizes to the inflated image's layout params.
                layoutParams?.width = iconWidth
                layoutParams?.height = iconHeight
            }
        }
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?) {

        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView)
        val icon = mTypedArray.getDrawable(3)
        val iconFont = mTypedArray.getString(5)
        val title = mTypedArray.getString(R.styleable.MineItemView_item_title) ?: ""
        // These are read before the layout inflation below, because the stub initializers use
        // them.
        this.iconWidth = mTypedArray.getDimensionPixelSize(2, defaultSize)
        this.iconHeight = mTypedArray.getDimensionPixelSize(1, defaultSize)
        val titleTopMargin = mTypedArray.getDimensionPixelOffset(0, this.unsetValue)
        val titleTextSize = mTypedArray.getDimensionPixelSize(8, this.unsetValue)
        val titleTextColor = mTypedArray.getColor(7, this.unsetValue)
        val iconFontColor = mTypedArray.getColor(4, this.unsetValue)
        mTypedArray.recycle()

        // Inflation comes before icon selection, because the show methods need the stubs in the
        // hierarchy.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_item_view, this, true)
        when {
            // A drawable wins when both are given; a blank font string counts as absent; with
            // neither, both stubs stay uninflated.
            icon != null -> showIconImage(icon)
            iconFont != null && iconFont.isNotBlank() -> showIconFont(iconFont, iconFontColor)
            else -> {
            }
        }

        this.titleView = this.findViewById(R.id.tv_mine_item_title)
        this.applyTitleStyle(titleTopMargin, titleTextSize, titleTextColor)
        this.titleView?.text = title

        // Throws if the layout lacks iv_red_point.
        redPointView = findViewById(R.id.iv_red_point)!!
    }

    fun setRedPointVisible(visible: Boolean) {
        redPointView?.setVisible(visible)
    }

    private fun applyTitleStyle(topMargin: Int, textSize: Int, textColor: Int) {
        // A margin of 0 is still applied; only -1 is skipped.
        if (topMargin > -1) {
            (this.titleView?.layoutParams as ViewGroup.MarginLayoutParams).run {
                this.topMargin = topMargin
            }
        }

        if (textSize > -1) {
            this.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        if (textColor != -1) {
            this.titleView?.setTextColor(textColor)
        }
    }

    fun setTitle(title: String?) {
        this.titleView?.text = title
    }

    /**
     * The default leaves the font view's current text color unchanged.
     */
    fun showIconFont(iconFont: String, @ColorInt color: Int = -1) {
        this.iconImageView?.hide()
        this.initIconFontView()
        this.iconFontView?.show()
        this.iconFontView?.text = iconFont
        if (color != unsetValue) {
            this.iconFontView?.setTextColor(color)
        }
    }

    fun showIconImage(imageDrawable: Drawable) {
        this.iconFontView?.hide()
        this.initIconImageView()
        this.iconImageView?.run {
            show()
            // The drawable is set as the background, not the image content.
            backgroundDrawable = imageDrawable
        }
    }

    fun loadIconImage(url: String?) {
        this.iconFontView?.hide()
        this.initIconImageView()
        this.iconImageView?.run {
            show()
            // Glide sets the image content asynchronously; the view is shown before the load
            // completes.
            GlideUtils.with(this).load(url).into(this)
        }
    }
}
