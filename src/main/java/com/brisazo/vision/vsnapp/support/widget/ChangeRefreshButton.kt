/*
 * A button that spins its refresh icon in 500 ms turns while isRefreshing is true. A click is
 * accepted only when idle; it sets the flag, starts a turn and notifies onrefreshlistener. Each
 * turn's end starts another until bindCallback clears the flag. The turn in progress then
 * finishes, the bound callback runs once with its data, and both are dropped. The label and an
 * initial refreshing state come from styled attributes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R

/**
 * 换一换按钮
 */
class ChangeRefreshButton(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr),
    Animator.AnimatorListener {

    var anim: ObjectAnimator? = null

    var onrefreshlistener: OnRefreshListener? = null

    //刷新中
    var isRefreshing = false
        private set

    //是否使用了callback刷新
    private var refreshCallback: ((Any?) -> Unit)? = null
    private var refreshData: Any? = null

    private var buttonText: String = "换一换"

    init {
        // Attributes are read before initView, which uses buttonText and isRefreshing.
        val attribute = context.obtainStyledAttributes(attrs, R.styleable.ChangeRefreshButton)
        val tmpText = attribute.getString(1)
        val tmpIsRefreshing = attribute.getBoolean(0, false)
        if (!tmpText.isNullOrEmpty()) {
            buttonText = tmpText
        }
        isRefreshing = tmpIsRefreshing
        attribute.recycle()

        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_change_refresh_button, this)
        setOnClickListener {
            if (!isRefreshing) {
                if (anim?.isRunning == true) {   //上一次动画执行完之前不给执行
                    return@setOnClickListener
                } else {
                    isRefreshing = !isRefreshing
                    startRotation()
                    onrefreshlistener?.onRefresh()
                }
            }
        }
        val textview = findViewById<TextView>(R.id.tv_exchange)
        textview.text = buttonText
        if (isRefreshing) {
            startRotation()
        }
    }

    private fun startRotation() {
        val buttonImageHolder = findViewById<IconFontView>(R.id.iv_refresh)


        // Each turn starts from the icon's current angle, so back-to-back turns continue the spin
        // smoothly, for example from 360 to 720.
        anim = ObjectAnimator.ofFloat(buttonImageHolder, View.ROTATION, buttonImageHolder.rotation + 0f, 360f + buttonImageHolder.rotation)
        //不重复，结束后按刷新状态决定是否再次启动
        anim?.repeatCount = 0
        anim?.duration = 500

        anim?.addListener(this)
        anim?.start()
    }


    fun bindCallback(data: Any? = null, callback: ((Any?) -> Unit)? = null) {
        refreshCallback = callback
        refreshData = data
        // Clearing the flag lets the running turn end normally, and that end fires this callback
        // instead of starting another turn.
        isRefreshing = false
    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    /**
     * With no bound callback, the spin simply stops here.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (isRefreshing)
            startRotation()
        else {
            refreshCallback?.invoke(refreshData)
            refreshCallback = null
            refreshData = null
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A button detached mid-refresh resumes spinning when it is attached again.
        if (isRefreshing && anim?.isRunning != true) {
            startRotation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed before cancel so the cancel's end event neither restarts the
        // spin nor fires the callback.
        anim?.removeListener(this)
        anim?.cancel()

    }
}
