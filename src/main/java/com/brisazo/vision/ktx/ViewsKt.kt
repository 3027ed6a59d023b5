/*
 * Most of these functions accept a null view, which is then skipped or reads as not visible. The
 * ViewUtils object lets Java call a few of them as statics. This file adds three layout helpers of
 * its own: a height cap, relative padding and a status-bar top margin.
 */
package com.brisazo.vision.ktx

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

/*
 * The same view helpers called with the view as first argument, and the property forms.
 */

fun setVisible(view: View?, visible: Boolean = true) {
    view?.setVisible(visible)
}

fun setViewVisible(view: View?, visible: Boolean = true) {
    view?.setViewVisible(visible)
}

fun showView(view: View?) {
    view?.showView()
}

fun hideView(view: View?, gone: Boolean = true) {
    view?.hideView(gone)
}

fun gone(view: View?) {
    view?.gone()
}

/**
 * A null view counts as not visible, as do INVISIBLE and GONE.
 */
fun isViewVisible(view: View?): Boolean = view?.isViewVisible() == true
fun isVisibleView(view: View?): Boolean = view?.isVisibleView() == true
/**
 * Unlike View.isShown, this reads only the view's own visibility and ignores its parents.
 */
fun isShown(view: View?): Boolean = view?.isViewVisible() == true
fun isAttached(view: View?): Boolean = view?.isAttachedToWindow == true
fun findContext(view: View): Context = view.findContext()
fun findFragmentActivity(view: View?): FragmentActivity? = view?.findFragmentActivity()

fun showSoftKeyboard(view: View) = view.showSoftKeyboard()

/** Caps the view's height at [maxHeight] pixels; a shorter fixed height stays. */
fun setMaxHeight(view: View, maxHeight: Int) {
    val params = view.layoutParams ?: return
    // A negative height is MATCH_PARENT or WRAP_CONTENT, so those are capped too. For example,
    // with maxHeight 300, WRAP_CONTENT (-2) or 500 becomes 300, while 200 stays.
    if (params.height < 0 || params.height > maxHeight) {
        params.height = maxHeight
        view.layoutParams = params
    }
}

/**
 * The defaults read the current start and end padding, so only the sides passed in change. Start
 * and end follow the layout direction.
 */
fun setPaddings(view: View, paddingStart: Int = view.paddingStart, paddingTop: Int = view.paddingTop,
                paddingEnd: Int = view.paddingEnd, paddingBottom: Int = view.paddingBottom) {
    view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
}

/** Under a transparent status bar the view moves down by the bar's height; else it sits at 0. */
fun adjustTopMargin(view: View?, statusBarTransparent: Boolean = true) {
    view ?: return
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // The margin is set outright, so any top margin from the layout file is lost in both cases.
    params.topMargin = if (statusBarTransparent) view.context.getStatusBarHeight() else 0
    view.layoutParams = params
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

val View.isShowing: Boolean
    get() = visibility == View.VISIBLE

object ViewUtils {
    @JvmStatic fun setVisible(view: View?, visible: Boolean) {
        view?.setVisible(visible)
    }

    @JvmStatic fun hide(view: View?) {
        view?.gone()
    }

    @JvmStatic fun setOnClickListenerThrottled(view: View, interval: Long, listener: View.OnClickListener) =
        view.throttled(interval, listener)
}

/* Called with the view as first argument. */
fun throttleClick(view: View, interval: Long = DEFAULT_INTERVAL, action: (View) -> Unit) = view.throttled(interval, action)
fun setDebouncedClick(view: View, delay: Long = DEFAULT_INTERVAL, action: (View) -> Unit) = view.throttled(delay, action)
fun setOnDelayClickListenerLambda(view: View, delay: Long = DEFAULT_INTERVAL, action: (View) -> Unit) = view.throttled(delay, action)
fun clickWithDelay(view: View, delay: Long = DEFAULT_INTERVAL, action: (View) -> Unit) = view.throttled(delay, action)

/**
 * Unlike ViewGroup.inflate, root can differ from parent here; parent only supplies the context.
 */
fun inflate(parent: ViewGroup, @LayoutRes layout: Int, root: ViewGroup? = parent, attachToRoot: Boolean = false): View =
    LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)


val View.contextOrNull: Context?
    get() = context
