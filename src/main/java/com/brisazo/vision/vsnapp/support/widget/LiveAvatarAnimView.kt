/*
 * Image view that shows a frame animation and plays it only while it is attached to a window and
 * visible. The constructor sets the drawable from a styleable attribute, with a default. The
 * inflate, attach, detach and visibility callbacks then start or stop it. The attached flag
 * records window state, so a visibility change never starts playback on a detached view.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.brisazo.vision.vsnapp.R

class LiveAvatarAnimView: ImageView {

    /**
     * True from onAttachedToWindow until onDetachedFromWindow.
     */
    private var attached = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs, defStyleAttr)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AnimView, defStyleAttr, 0)
        // Index 0 is the first attribute of R.styleable.AnimView; when it is not set,
        // anim_living_avator is used.
        val animRes = attributes.getResourceId(0, R.drawable.anim_living_avator)
        // The id is read before recycling, since the TypedArray must not be used afterwards.
        attributes.recycle()
        setImageResource(animRes)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (attached && this.visibility == View.VISIBLE) {
            startAnimation()// View被解析并填充后启动播放
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        if (this.visibility == View.VISIBLE) {
            startAnimation()// View被附到ViewTree后启动播放
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        stopAnimation()// 停止播放
    }

    /**
     * Before attach, becoming VISIBLE starts nothing; onAttachedToWindow starts playback later.
     */
    override fun setVisibility(v: Int) {
        super.setVisibility(v)
        if (v != View.VISIBLE) {
            stopAnimation()// 停止播放
        } else if (attached) {
            startAnimation()// View变为对用户可见时启动播放
        }
    }

    fun startAnimation(){
        // The as? cast yields null when the drawable is not an AnimationDrawable, so the call is
        // skipped.
        val animationDrawable = drawable as? AnimationDrawable
        animationDrawable?.start()
    }

    fun stopAnimation(){
        val animationDrawable = drawable as? AnimationDrawable
        animationDrawable?.stop()
    }
}
