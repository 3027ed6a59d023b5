/*
 * View and ViewGroup extensions that edit layout params in place, toggle visibility, inflate
 * layouts, and install click listeners wrapped by TimeFormatter or throttled. The size and margin
 * setters only assign fields of the existing params and call nothing further.
 */
@file:JvmName("ViewExtKt")

package com.brisazo.vision.ktx

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

/**
 * 设置view 的下外边距
 */
fun View.bottomMargin(bottomMargin: Int) {
    // Does nothing when the params are absent or are not MarginLayoutParams.
    val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
    if (marginParams != null) {
        marginParams.bottomMargin = bottomMargin
    }
}

/**
 * 设置view 的上外边距
 */
fun View.topMargin(topMargin: Int) {
    val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
    if (marginParams != null) {
        marginParams.topMargin = topMargin
    }
}

fun View.getActivity(): Activity? {
    return this.context.getActivity()
}

fun View.getFragmentActivity(): FragmentActivity? {
    return this.context.getFragmentActivity()
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // false maps to GONE, and the getter is true only for VISIBLE, so INVISIBLE reads as
        // false.
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * By default this group supplies the layout params without attaching the view, so the caller must
 * add the returned view itself.
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutId: Int,container:ViewGroup? = this,attachToRoot:Boolean = false) =
    LayoutInflater.from(context).inflate(layoutId, container, attachToRoot)

/**
 * 设置view 的大小
 */
fun View.updateSize(width: Int,height:Int){
    // Does nothing while the view has no layout params.
    layoutParams?.let {
        it.width = width
        it.height = height
    }
}

/**
 * 设置view 的高度
 */
fun View.updateHeight(height: Int){
    layoutParams?.let {
        it.height = height
    }
}

/**
 * 设置view 的宽度
 */
fun View.updateWidth(width: Int){
    layoutParams?.let {
        it.width = width
    }
}

/**
 * 防止多次连续点击监听，delay 默认是500ms
 */
fun View.setOnDelayClickListener(delay: Long = 500, listener: (View) -> Unit) {
    // The lambda reaches TimeFormatter through a named argument, while the other overload passes
    // its listener positionally.
    setOnClickListener(TimeFormatter(delay, action = listener))
}

/**
 * 防止多次连续点击监听
 */
fun View.setOnDelayClickListener(delay: Long,listener: View.OnClickListener) {
    setOnClickListener(TimeFormatter(delay, listener))
}

fun View.hide(useGone : Boolean = true){
    // GONE frees the layout space, while INVISIBLE keeps it.
    visibility = if(useGone) View.GONE else View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setMargins(left:Int? = null,top:Int? = null,right:Int? = null,bottom:Int? = null){
    val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
    if(marginParams != null){
        // A null argument leaves that margin unchanged. For example, setMargins(top = 8) changes
        // only topMargin.
        left?.let{
            marginParams.leftMargin = it
        }
        top?.let{
            marginParams.topMargin = it
        }
        right?.let{
            marginParams.rightMargin = it
        }
        bottom?.let{
            marginParams.bottomMargin = it
        }
    }
}

/**
 * 防止多次连续点击监听, see ClickKt
 */
fun View.setThrottleClickListener(interval: Long = DEFAULT_INTERVAL, action: (View) -> Unit) = throttled(interval, action)

fun View.setThrottleClickListener(interval: Long, listener: View.OnClickListener) = throttled(interval, listener)
