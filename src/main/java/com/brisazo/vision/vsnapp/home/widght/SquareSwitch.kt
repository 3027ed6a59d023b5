package com.brisazo.vision.vsnapp.home.widght

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import com.brisazo.data.square.SquareTopSwitch
import com.brisazo.data.square.TopNavi
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil

class SquareSwitch(context: Context, attrs: AttributeSet) : TextSwitcher(context, attrs) {

    private lateinit var texts: List<SquareTopSwitch>
    private var index = 0
    private val animationDuration = 1000 // 动画时长
    private var switchInterval = 3000 // 切换间隔
    private var handler = Handler()
    private var inAnimation: AnimationSet? = null
    private var outAnimation: AnimationSet? = null
    private lateinit var currentTopic: TopNavi

    init {
        setupFactory(context)
    }

    // 准备动画
    private fun prepareAnimations() {
        var inHeight = height
        if (inHeight <= 0) {
            measure(0, 0)
            inHeight = measuredHeight
        }

        inAnimation = AnimationSet(true)
        outAnimation = AnimationSet(true)


        val inAlpha = AlphaAnimation(0F, 1F)
        val inTrans = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, inHeight.toFloat(),
            Animation.ABSOLUTE, 0f
        )

        inAnimation?.addAnimation(inAlpha)
        inAnimation?.addAnimation(inTrans)
        inAnimation?.setDuration(animationDuration.toLong())

        val outAlpha = AlphaAnimation(1F, 0F)
        val outTrans = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, -inHeight.toFloat()
        )
        outAnimation?.addAnimation(outAlpha)
        outAnimation?.addAnimation(outTrans)
        outAnimation?.setDuration(animationDuration.toLong())
    }

    // 设置文本视图工厂
    private fun setupFactory(context: Context) {
        setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                val textView = TextView(context)
                textView.setTextColor(ContextCompat.getColor(context, R.color.white))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                return textView
            }
        })
    }

    // 切换到下一个文本的核心逻辑
    private fun showNextText() {
        if (texts.isNullOrEmpty()) {
            return
        }
        index++
        index %= texts.size
        setText(texts[index])
    }

    // 启动定时切换
    private fun startSwitching() {
        // 避免重复启动
        stopSwitching()
        handler.postDelayed(switchRunnable, switchInterval.toLong())
    }

    // 停止切换
    private fun stopSwitching() {
        handler.removeCallbacks(switchRunnable)
    }

    private val switchRunnable: Runnable = object : Runnable {
        override fun run() {
            showNextText()
            // 设置下次切换
            handler.postDelayed(this, switchInterval.toLong())
        }

    }

    // 公开方法：设置文本内容
    public fun setTopic(topic: TopNavi) {
        this.currentTopic = topic
        this.texts = topic.scrollList
        this.index = 0
        if (texts.isNullOrEmpty()) {
            Log.w("TextSwitcherAnimation", "texts is null")
            return
        }

        setText(texts.get(0))

        if (texts.size <= 1) {
            // 只有一个消息不需要动画
            return
        }

        // 准备并应用动画
        prepareAnimations()
        this.setInAnimation(inAnimation)
        this.setOutAnimation(outAnimation)

        // 启动定时切换
        startSwitching()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            stopSwitching()
            LogUtil.log("")
        }

    }

    override fun setText(text: CharSequence?) {
        super.setText(text)
    }

    public fun setText(data: SquareTopSwitch) {
        var nickname = data.user.nickname ?: ""
        if (nickname.isNotEmpty() && nickname.length > 4) {
            data.user.nickname = nickname.substring(0, 4) + "..."
        }
        if (currentTopic.id == 1) {
            this.setText(data.user.nickname + "" + data.amount + "")
        } else {
            this.setText(data.user.nickname + "")
        }

    }
}
