/*
 * A reusable hint dialog with a title, an optional content line and up to two buttons. The setters
 * only store text, colour and size in fields, and show() copies them onto the views, so everything
 * must be set before show() is called. The buttons are wired in onCreate: a click first runs the
 * caller's listener and then dismisses the dialog. A button with empty text is hidden, and the
 * divider between the buttons appears only when both are visible.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil

/**
 * 公共弹窗
 */
open class SimpleHintDialog @JvmOverloads constructor(
        context: Context, @StyleRes themeResId: Int = R.style.BaseDialog) : Dialog(context, themeResId) {

    private var titleView: TextView? = null

    private var contentView: TextView? = null

    private var leftView: TextView? = null

    private var rightView: TextView? = null

    private var firstDivider: View? = null

    private var secondDivider: View? = null

    /**
     * These are pending values held until show(); a null colour or size leaves the layout's own
     * styling in place.
     */
    private var titleText: String? = null
    private var contentText: String? = null
    private var contentColor: Int? = null
    private var contentSize: Float? = null

    /**
     * The left and right buttons default to the cancel and confirm strings. Passing an empty
     * string later hides that button.
     */
    private var leftText: String? = context.resources.getString(R.string.cancel)
    private var leftColor: Int? = null
    private var leftSize: Float? = null

    private var rightText: String? = context.resources.getString(R.string.confirm)
    private var rightColor: Int? = null
    private var rightSize: Float? = null

    private var leftClickListener: View.OnClickListener? = null

    private var rightClickListener: View.OnClickListener? = null

    protected fun getLayoutId() = R.layout.dialog_simple_hint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
    }

    /**
     * 初始化界面
     */
    protected fun initViews() {
        // The title, left and right views are cast with as, so a layout without them throws here.
        // A missing content view or divider only stays null, and later calls on it are skipped.
        titleView = findViewById<View>(R.id.title) as TextView
        contentView = findViewById(com.belromex.expression.R.id.tv_content)
        leftView = findViewById<View>(com.lorneza.db.R.id.left) as TextView
        rightView = findViewById<View>(com.lorneza.db.R.id.right) as TextView
        firstDivider = findViewById(R.id.line2)
        secondDivider = findViewById(R.id.line3)
        leftView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The caller's listener always runs before the built-in dismiss and receives the
                // button view itself.
                leftClickListener?.onClick(leftView)
                onLeftClick()
            }

        })
        rightView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rightClickListener?.onClick(rightView)
                onRightClick()
            }

        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.log("SimpleHintDialog", "===onDetachedFromWindow")
        // Both listeners are cleared once the window detaches, so they must be set again before
        // the dialog is shown another time.
        leftClickListener = null
        rightClickListener = null
    }

    protected fun onLeftClick() {
        dismiss()
    }

    protected fun onRightClick() {
        dismiss()
    }

    fun setTitleText(titleText: String) {
        this.titleText = titleText
    }

    /**
     * A null colour or size does not reset the earlier value; it keeps whatever was set before.
     */
    fun setContentText(contentText: String, color: Int? = null, size: Float? = null) {
        this.contentText = contentText
        color?.let { contentColor = color }
        size?.let { contentSize = size }
    }

    fun setLeftTextOnly(leftText: String) {
        this.leftText = leftText
    }

    /**
     * 设置左侧文本
     * @param leftText 文本
     * @param color
     */
    fun setLeftText(leftText: String, color: Int? = null, size: Float? = null) {
        this.leftText = leftText
        color?.let { leftColor = color }
        size?.let { leftSize = size }
    }

    fun setLeftTextColor(color: Int) {
        leftColor = color
    }

    fun setLeftClickListener(onLeftClickListener: View.OnClickListener) {
        leftClickListener = onLeftClickListener
    }

    fun setRightTextOnly(rightText: String) {
        this.rightText = rightText
    }

    /**
     * 设置右侧文本
     * @param rightText 文本
     * @param color
     */
    fun setRightText(rightText: String, color: Int? = null, size: Float? = null) {
        this.rightText = rightText
        color?.let { rightColor = color }
        size?.let { rightSize = size }
    }

    fun setRightTextColor(color: Int) {
        rightColor = color
    }

    fun setRightClickListener(onRightClickListener: View.OnClickListener) {
        rightClickListener = onRightClickListener
    }

    override fun show() {
        // super.show() comes first because the first show runs onCreate, which creates the views
        // the refresh calls write to. Changes made after show() stay invisible until show() is
        // called again.
        super.show()
        refreshTitle()
        refreshContentView()
        refreshLeftView()
        refreshRightView()

        // For example, after setLeftText("") the left button is GONE, so this divider is hidden
        // and only the right button remains.
        if (leftView?.visibility == View.VISIBLE && rightView?.visibility == View.VISIBLE) {
            secondDivider?.visibility = View.VISIBLE
        } else {
            secondDivider?.visibility = View.GONE
        }
    }

    protected fun refreshTitle() {
        titleView?.text = titleText
    }

    private fun refreshContentView() {
        contentView?.apply {
            // A null or empty content string hides the view entirely instead of showing a blank
            // line.
            if (contentText.isNullOrEmpty()) {
                gone()
            } else {
                visible()
                text = contentText
                contentColor?.let { setTextColor(it) }
                // The size is applied in dip units, so 16f means 16dp scaled by density and
                // ignores the user's font scale.
                contentSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
            }
        }
    }

    protected fun refreshLeftView() {
        // TextUtils.isEmpty is true for both null and "", and either value hides the button.
        if (TextUtils.isEmpty(leftText)) {
            leftView?.visibility = View.GONE
        } else {
            leftView?.visibility = View.VISIBLE
            leftView?.text = leftText
            applyLeftTextColor()
            applyLeftTextSize()
        }
    }

    protected fun refreshRightView() {
        if (TextUtils.isEmpty(rightText)) {
            rightView?.visibility = View.GONE
        } else {
            rightView?.visibility = View.VISIBLE
            rightView?.text = rightText
            applyRightTextColor()
            applyRightTextSize()
        }
    }

    private fun applyLeftTextColor() {
        leftColor?.let { leftView?.setTextColor(it) }
    }

    private fun applyLeftTextSize() {
        leftSize?.let { leftView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
    }

    private fun applyRightTextColor() {
        rightColor?.let { rightView?.setTextColor(it) }
    }

    private fun applyRightTextSize() {
        rightSize?.let { rightView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
    }
}
