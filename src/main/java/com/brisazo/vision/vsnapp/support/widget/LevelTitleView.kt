/*
 * Builds a title row on ConstraintLayout by inflating its layout, reading the styled attributes
 * once in init and passing each value through the matching public setter. The left icon container
 * (with a drawable view and an image view), the "more" group and the description text come from
 * stubs that are inflated only when first needed, so setters that touch them do nothing until
 * then. Visibility setters inflate these parts, while the color, size and text setters only change
 * parts that already exist. Clicks on the more group are reported to listener through onViewReady.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.dimenPixelSize
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.isAttachedView
import com.brisazo.vision.ktx.setMargins
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.InLevelTitleIconViewBinding
import com.brisazo.vision.vsnapp.databinding.WidgetLevelTitleBinding

class LevelTitleView : ConstraintLayout {

    private lateinit var binding: WidgetLevelTitleBinding

    private lateinit var topMarginView: View

    /**
     * Bound only once the left icon container stub is inflated; the drawable and image stubs both
     * sit inside it, so whichever is needed first creates it.
     */
    private var iconBinding: InLevelTitleIconViewBinding? = null

    private var iconView: View? = null

    private var iconImageView: ImageView? = null

    private lateinit var levelTitle: TextView

    private var moreGroup: ViewGroup? = null

    private var moreText: TextView? = null

    private var moreIcon: IconFontView? = null

    private var titleDescView: TextView? = null

    private var iconDrawable: Drawable? = null

    /**
     * -1 means no resource was given; setShowLevelIcon uses this before iconDrawable.
     */
    private var iconResId = -1

    private var moreVisible = false

    /**
     * Positive values replace the inflated icon's layout width; -1 or 0 keep the width from the
     * layout.
     */
    private var iconWidth = -1

    private var iconHeight = -1

    /**
     * -1 means the inflated margin is left unchanged.
     */
    private var titleDescTopMargin = -1

    private var iconEndMargin = -1

    /**
     * Property initializers run before init, so these defaults come from application resources,
     * and init then overwrites them when the attributes are set.
     */
    private var titleDescColor = VisionApplication.getInstance().applicationContext.resources.getColor(R.color.level_title_desc)
    private var titleDescSize = VisionApplication.getInstance().applicationContext.dimenPixelSize(R.dimen.level_title_desc)

    var listener: ViewCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attaches the layout to this view so that bind(this) can find its children.
        context.inflate(R.layout.widget_level_title, this, true)
        binding = WidgetLevelTitleBinding.bind(this)
        topMarginView = binding.topMargin
        levelTitle = binding.levelTitle


        // Indices below refer to entries of R.styleable.LevelTitleView
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LevelTitleView, defStyleAttr, 0)
        // -1 defaults mean "not set": the margin setters skip values below 0, so an explicit 0 is
        // still applied.
        val topMargin = ta.getDimensionPixelSize(21, -1)
        val showLevel = ta.getBoolean(9, false)
        iconResId = ta.getResourceId(2, -1)
        iconDrawable = ta.getDrawable(0)
        val title = ta.getString(12)
        moreVisible = ta.getBoolean(10, false)
        val moreText = ta.getString(7)
        val titleTextColor = ta.getColor(13, Color.parseColor("#1a1a1a"))
        val moreTextColor = ta.getColor(8, Color.parseColor("#666666"))
        val moreIconColor = ta.getColor(5, Color.parseColor("#666666"))
        val titleTextSize = ta.getDimensionPixelSize(20, DensityUtils.dp2px(context, 17f))
        val moreTextSize = ta.getDimensionPixelSize(6, DensityUtils.dp2px(context, 13f))
        val titleBottomMargin = ta.getDimensionPixelSize(18, -1)
        val titleTopMargin = ta.getDimensionPixelSize(19, -1)
        val topMarginVisible = ta.getBoolean(11, true)
        iconWidth = ta.getDimensionPixelSize(4, -1)
        iconHeight = ta.getDimensionPixelSize(1, -1)
        val descText = ta.getString(14)
        titleDescColor = ta.getColor(16, titleDescColor)
        titleDescSize = ta.getDimensionPixelSize(17, titleDescSize)
        titleDescTopMargin = ta.getDimensionPixelSize(15, -1)
        iconEndMargin = ta.getDimensionPixelSize(3, -1)
        ta.recycle()
        // Falls back to white only when no background came from the attributes.
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
        setTopMargin(topMargin)
        setTopMarginVisible(topMarginVisible)
        setTitleBottomMargin(titleBottomMargin)
        setTitleTopMargin(titleTopMargin)
        setShowLevelIcon(showLevel)
        setTitle(title)
        setTitleColor(titleTextColor)
        setTitleSize(titleTextSize.toFloat())
        // Must run before the more text, color and size calls, which only reach moreText and
        // moreIcon after this inflates the group; if moreVisible is false, those calls have no
        // effect.
        setMoreVisible(moreVisible)
        // A blank value is skipped so the text from the inflated layout stays.
        if (!moreText.isNullOrBlank()) {
            setMoreText(moreText)
        }
        setMoreTextColor(moreTextColor)
        setMoreIconColor(moreIconColor)
        setMoreSize(moreTextSize.toFloat())
        setTitleDesc(descText)
    }

    private fun showIconLayout() {
        iconBinding?.root?.show()
    }

    private fun hideIconLayout() {
        iconBinding?.root?.hide()
    }

    private fun hideMoreGroup() {
        moreGroup?.hide()
    }

    private fun inflateIconView() {
        // Each stub can be inflated only once, so later calls return here.
        if (iconView != null) return
        ensureIconBinding()
        // ensureIconBinding has to run first because this stub lives inside the container it
        // inflates.
        iconView = iconBinding!!.drawableStub.inflate()
        if (iconWidth > 0) {
            iconView?.layoutParams?.width = iconWidth
        }
        if (iconHeight > 0) {
            iconView?.layoutParams?.height = iconHeight
        }
        if (iconEndMargin == -1) {
            return
        }
        iconView?.setMargins(null, null, iconEndMargin, null)
    }

    private fun inflateIconImage() {
        if (iconImageView != null) return
        ensureIconBinding()
        // With as?, content that is not an ImageView leaves iconImageView null, and every later ?.
        // call on it then does nothing.
        iconImageView = iconBinding!!.imageStub.inflate() as? ImageView
        if (iconWidth > 0) {
            iconImageView?.layoutParams?.width = iconWidth
        }
        if (iconHeight > 0) {
            iconImageView?.layoutParams?.height = iconHeight
        }
        if (iconEndMargin == -1) {
            return
        }
        iconImageView?.setMargins(null, null, iconEndMargin, null)
    }

    private fun ensureIconBinding() {
        if (iconBinding != null) return
        // Inflates the left icon container stub and binds the FrameLayout it produces.
        iconBinding = InLevelTitleIconViewBinding.bind(binding.leftIconContainer.inflate() as FrameLayout)
    }

    private fun inflateMoreGroup() {
        if (moreGroup != null) return
        moreGroup = binding.moreContainer.inflate() as ViewGroup
        moreText = moreGroup?.findViewById<View>(R.id.more_text) as? TextView
        moreIcon = moreGroup?.findViewById<View>(R.id.icon_more_text) as? IconFontView
    }

    fun setTitleBottomMargin(bottomMargin: Int){
        // Example: if the attribute is missing, -1 keeps the layout's margin, while 0 clears it.
        if (bottomMargin > -1){
            (levelTitle.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
        }
    }

    fun setTitleTopMargin(topMargin: Int){
        if (topMargin > -1){
            (levelTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
        }
    }

    fun showIconImageView() {
        iconImageView?.show()
    }

    fun setTopMarginVisible(visible: Boolean) {
        if (!isAttachedView()) return
        topMarginView.setVisible(visible)
    }

    fun setMoreVisible(visible: Boolean) {
        if (!isAttachedView()) return
        // Stored only after the attach check passes, so the field keeps its old value when
        // isAttachedView() is false.
        moreVisible = visible
        if (!visible) {
            hideMoreGroup()
            return
        }
        inflateMoreGroup()
        moreGroup?.show()
        // The handler is registered again on each call with true, and it passes this view to
        // listener.
        moreGroup?.throttleClick(500L) {
            listener?.onViewReady(this)
        }
    }

    fun getTitle(): String {
        // Returns an empty string when the text is null.
        return levelTitle.text?.toString()?:""
    }

    fun hideIconView() {
        iconView?.hide()
    }

    fun hideIconImageView() {
        iconImageView?.hide()
    }

    fun setIconDrawable(iconDrawable: Drawable?) {
        if (!isAttachedView()) return
        // A null drawable changes nothing, so an image already shown stays visible.
        iconDrawable?.let {
            inflateIconView()
            showIconLayout()
            iconView?.background = it
            iconView?.show()
            hideIconImageView()
        }
    }

    fun setIconImage(@DrawableRes iconResId: Int) {
        // -1 is the same "no resource" value that init uses as its default.
        if (!isAttachedView() || iconResId == -1) return
        inflateIconImage()
        showIconLayout()
        iconImageView?.setImageResource(iconResId)
        showIconImageView()
        // The drawable view and the image view are never shown together; setIconDrawable hides the
        // image in the same way.
        hideIconView()
    }

    fun setMoreIconColor(color: Int) {
        moreIcon?.setTextColor(color)
    }

    fun setMoreSize(textSize: Float) {
        moreText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // The icon is drawn 3dp larger than the text; for example, 26px text at a density of 2
        // gives a 32px icon.
        moreIcon?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + DensityUtils.dp2px(context, 3f))
    }

    fun setMoreText(text: CharSequence) {
        moreText?.text = text
    }

    fun setMoreTextColor(color: Int) {
        moreText?.setTextColor(color)
    }

    fun setShowLevelIcon(show: Boolean) {
        if (!isAttachedView()) return
        if (!show) {
            hideIconLayout()
            return
        }
        // The resource id wins over the drawable whenever both are set in the attributes.
        if (iconResId != -1) {
            setIconImage(iconResId)
            return
        }
        iconDrawable?.let {
            setIconDrawable(it)
            return
        }
        // With show true but neither source set, the container still stays hidden.
        hideIconLayout()
    }

    fun setTitle(title: String?) {
        if (!isAttachedView()) return
        levelTitle.text = title
    }

    fun setTitleColor(color: Int) {
        levelTitle.setTextColor(color)
    }

    fun setTitleDesc(text: String?) {
        // A null or blank value hides the view, which stays inflated so it can be shown again
        // later.
        if (text.isNullOrBlank()) {
            titleDescView?.hide()
            return
        }
        // Size, color and top margin are applied only here, so changing those fields after
        // inflation does not restyle the view.
        if (titleDescView == null) {
            titleDescView = binding.titleDescStub.inflate() as TextView
            titleDescView?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDescSize.toFloat())
                setTextColor(titleDescColor)
                if (titleDescTopMargin != -1) {
                    setMargins(null, titleDescTopMargin, null, null)
                }
            }
        }
        titleDescView?.show()
        titleDescView?.text = text
    }

    fun setTitleSize(textSize: Float) {
        levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setTopMargin(topMargin: Int) {
        if (!isAttachedView()) return
        if (topMargin > -1) {
            // Sets the height of the spacer view rather than a margin; -1 leaves it at the layout
            // value.
            topMarginView.layoutParams.height = topMargin
        }
    }
}
