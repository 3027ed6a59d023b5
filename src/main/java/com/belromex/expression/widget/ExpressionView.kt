/*
 * A keyboard panel that pages through expression tabs. Emoji picks are inserted into an attached
 * EditText as spans, and GIF picks are passed to an ExpressionListener as URLs. The constructor
 * reads the show-gif and lazy-init attributes and inflates the layout. Unless lazy-init is set, it
 * then runs initialize, which must go loadTabs, setupPager, initTabs, because the adapter and the
 * tab strip are both built from the tabs list. Tab clicks move the pager, and page selection
 * selects the matching tab. The attached EditText and the cached length limit are reset together
 * by setEditText.
 */
package com.belromex.expression.widget

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.isTabletDevice
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.belromex.expression.ExpressionListener
import com.belromex.expression.R
import com.belromex.expression.adapter.ExpressionAdapter
import com.belromex.expression.data.Expression
import com.belromex.expression.data.ExpressionTab
import com.belromex.expression.databinding.ExpressionPagerTitleLayoutBinding
import com.belromex.expression.databinding.WidgetExpressLayoutBinding
import com.belromex.expression.keyboard.Panel
import com.belromex.expression.keyboard2.ExpressionSpanner

class ExpressionView : ConstraintLayout, Panel, ExpressionSelectListener {

    // region binding
    private var _binding: WidgetExpressLayoutBinding? = null
    /**
     * Throws until _binding is assigned; readAttributes assigns it during construction, so any
     * access after the constructor returns is non-null.
     */
    private val binding: WidgetExpressLayoutBinding get() = _binding!!
    // endregion

    private var editText: EditText? = null
    var listener: ExpressionListener? = null
    private var showGif: Boolean = true
    /**
     * When true, the constructor skips initialize; setShowGif is the shown path that builds the
     * tabs and pager afterwards.
     */
    private var lazyInit: Boolean = false
    /**
     * Filled on the first read of maxLength while an EditText is attached and cleared only by
     * setEditText, so later filter changes on the same EditText are not picked up.
     */
    private var cachedMaxLength: Int? = null

    var paperAdapter: ExpressionAdapter = ExpressionAdapter()
    /**
     * Matches the three-tab list that loadTabs builds when showGif is true; initialize replaces
     * it.
     */
    private var tabs: List<ExpressionTab> = listOf(
        ExpressionTab("emoji", "股小牛日常", R.drawable.guxiaoniu_common),
        ExpressionTab("gupai", "股小牛炒股", R.drawable.guxiaoniu_stocks),
        ExpressionTab("newYear", "股小牛拜年", R.drawable.guxiaoniu_new_year)
    )

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        readAttributes(context, attributeSet, defStyleAttr)
    }

    /**
     * Emoji-tab picks are inserted into the EditText and reported via onTabSelected. Other tabs
     * look up a GIF URL by name and report only when it is non-blank; otherwise the tap does
     * nothing.
     */
    override fun onExpressionClick(expression: Expression, expressTab: ExpressionTab) {
        if (expressTab.tabId == "emoji") {
            insertExpression(expression)
            listener?.onTabSelected(expression.name)
        } else {
            val url = Expression.getEmotionUrlByGifName(expression.name)
            if (!url.isNullOrBlank()) {
                listener?.onExpressionSelected(url, expression)
            }

        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 添加这个，阻止父控件拦截自己控件的滑动事件输出的解决方案
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDelete() {
        // A key-down for DEL flagged as coming from the soft keyboard, so the EditText deletes
        // before the cursor as a typed backspace would. No key-up is sent, and listeners are then
        // told the panel closed.
        val event = KeyEvent(
            0L,
            0L,
            KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_DEL,
            0,
            0,
            0,
            0,
            KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
        )
        editText?.dispatchKeyEvent(event)
        listener?.onPanelClosed()
    }

    /**
     * Only moves the pager; the pager's onPageSelected then selects the tab, so selection always
     * flows through the pager.
     */
    private class TabClickListener(
        val index: Int,
        val view: ExpressionView,
        context: Context,
        val tabLayout: TabLayout
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            view.binding.expressionPager.currentItem = index
        }
    }

    /**
     * Returns 0 with no EditText. Otherwise it uses the max of the last LengthFilter on the
     * editable, since forEach overwrites found. Filters [LengthFilter(50)] yield 50, which is
     * cached until setEditText.
     */
    private val maxLength: Int
        get() {
            val input = editText ?: return 0
            val cur = cachedMaxLength
            if (cur != null) return cur
            var found: Int? = null
            input.editableText?.filters?.forEach {
                if (it is InputFilter.LengthFilter) {
                    found = it.max
                }
            }

            // Without a length filter the limit is cached as unbounded
            val result = found ?: Int.MAX_VALUE
            cachedMaxLength = result
            return result
        }

    private fun initTabs() {
        val context = context ?: return
        val tabLayout = binding.expressTabs
        tabLayout.removeAllTabs()

        // With one tab or none, which is the case when showGif is false, the strip is left empty
        // after removeAllTabs and no tab views are built.
        if (tabs.size <= 1) {
            tabLayout.setVisible()
            return
        } else {
            tabLayout.show()
        }

        tabs.forEachIndexed { index, data ->
            val tab = binding.expressTabs.newTab()
            // Not attached to the TabLayout here; the view joins the strip through tab.customView.
            val view = LayoutInflater.from(context).inflate(
                R.layout.expression_pager_title_layout,
                tabLayout,
                false
            )
            val iconView = ExpressionPagerTitleLayoutBinding.bind(view)
            iconView.expressionIcon.setImageResource(data.imageRes)

            tab.customView = view
            view.setOnClickListener(TabClickListener(index, this, context, tabLayout))
            tabLayout.addTab(tab)
        }

        // Clicking the selected tab's view runs its TabClickListener, so the pager jumps to that
        // tab. If no tab is selected, getTabAt(-1) returns null and nothing is clicked.
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.performClick()
    }

    private fun loadTabs() {
        tabs = if (showGif) {
            listOf(
                ExpressionTab("emoji", "股小牛日常", R.drawable.guxiaoniu_common),
                ExpressionTab("gupai", "股小牛炒股", R.drawable.guxiaoniu_stocks),
                ExpressionTab("newYear", "股小牛拜年", R.drawable.guxiaoniu_new_year)
            )
        } else {
            listOf(
                ExpressionTab("emoji", "股小牛日常", R.drawable.guxiaoniu_common),
            )
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.VisionExpressView,
            defStyleAttr,
            0
        )
        showGif = typedArray.getBoolean(R.styleable.VisionExpressView_vev_show_gif, true)
        lazyInit = typedArray.getBoolean(R.styleable.VisionExpressView_vev_lazy_init, false)
        typedArray.recycle()

        LayoutInflater.from(context).inflate(
            R.layout.widget_express_layout,
            this,
            true
        )

        // Binds to this view because the layout was inflated into it with attachToRoot true.
        _binding = WidgetExpressLayoutBinding.bind(this)

        if (!lazyInit) {
            initialize()
        }

        // The grey default applies only when no background came from XML or the style.
        if (background == null) {
            setBackgroundColor(Color.parseColor("#EBEBEB"))
        }
    }

    private fun setupPager() {
        // Routes taps from every page to onExpressionClick.
        paperAdapter.listener = this
        paperAdapter.setTabs(tabs)

        binding.expressionPager.adapter = paperAdapter
        // Keeps every page alive, so switching tabs never rebuilds a page.
        binding.expressionPager.offscreenPageLimit = tabs.size
        // Clears old listeners first, so repeated initialize calls from setShowGif do not stack
        // page listeners.
        binding.expressionPager.clearOnPageChangeListeners()
        binding.expressionPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                binding.expressTabs.selectTab(binding.expressTabs.getTabAt(position))
            }
        })
    }

    private fun initialize() {
        loadTabs()
        setupPager()
        initTabs()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow removes all tabs, so they are rebuilt on reattach. This happens
        // only once the pager has an adapter, which means a lazy view that was never initialized
        // stays without tabs.
        if (binding.expressionPager.adapter != null && binding.expressTabs.tabCount == 0) {
            initTabs()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.expressTabs.removeAllTabs()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Forces the height to exactly panelHeight, whatever the parent allows; the width spec
        // passes through unchanged.
        val height = View.MeasureSpec.makeMeasureSpec(panelHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    private fun insertExpression(expression: Expression) {
        val input = editText ?: return
        val length = input.length()
        val limit = maxLength
        // Checked against the expression name's length, not the span's. For example, length 48
        // plus a 4-character name against limit 50 gives 52 > 50, so nothing is inserted.
        if (length + expression.name.length > limit) {
            return
        }

        val start = input.selectionStart
        input.editableText.let {
            val str = Expression.getExpressionByName(expression.name)
            // When no expression matches the name, the plain name text is inserted; otherwise a
            // spanned version sized to the EditText's text size is inserted.
            if (str.isNullOrEmpty()) {
                it.insert(start, expression.name)
            } else {
                it.insert(
                    start, ExpressionSpanner.buildSpannedText(
                        context, expression.name,
                        input.textSize
                    )
                )
            }
        }
    }

    override fun hide() {
        // KeyboardHelper calls hide() on the panel it switches to, so this shows the panel.
        show()
    }

    private fun isTablet(): Boolean {
        // Falls back to tablet sizing when context is null.
        return context?.isTabletDevice() ?: true
    }

    /**
     * 260dp on tablets and 200dp otherwise, converted to pixels; onMeasure uses this as the exact
     * height.
     */
    override val panelHeight: Int
        get() = if (isTablet()) {
            DensityUtils.dpToPx(context, 260f)
        } else {
            DensityUtils.dpToPx(context, 200f)
        }

    fun setEditText(editText: EditText?) {
        this.editText = editText
        // Cleared so the next maxLength read scans the new EditText's filters.
        cachedMaxLength = null
    }

    fun setShowGif(showGif: Boolean) {
        this.showGif = showGif
        // Rebuilds tabs, adapter and page listener from scratch; this also initializes a view
        // created with lazy init.
        initialize()
    }

    fun setText(text: CharSequence?) {
        val input = editText ?: return
        // Null or blank text is set as is; other text is converted to spans at the EditText's text
        // size. Without an attached EditText the call does nothing.
        if (text.isNullOrBlank()) {
            input.setText(text)
        } else {
            input.setText(ExpressionSpanner.buildSpannedText(context, text, input.textSize))
        }
    }
}
