/*
 * Small View and TextView helpers under the names callers use: visibility setters and checks, a
 * fade-in show, transform resets, keyboard show and hide, layout-param and padding edits, and
 * lookups of the activity behind a view. Most visibility setters go through two private functions,
 * so the choice between GONE and INVISIBLE lives there. Size and margin edits share editParams.
 */
package com.brisazo.vision.ktx

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/*
 * Visibility helpers on View. Unless a name says otherwise, "visible" is VISIBLE and "hidden"
 * is GONE, as in View.visible.
 */

private fun View.visibleOrGoneState(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

private fun View.visibleOrInvisibleState(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Every setter from here through setHintVisible hides with GONE, so the view gives up its layout
 * space. setVisibleOrInvisible alone uses INVISIBLE and keeps that space.
 */
fun View.setVisible(visible: Boolean = true) = visibleOrGoneState(visible)
fun View.setViewVisible(visible: Boolean = true) = visibleOrGoneState(visible)
fun View.visibleIf(visible: Boolean) = visibleOrGoneState(visible)
fun View.setVisibleIf(visible: Boolean) = visibleOrGoneState(visible)
fun View.showIf(visible: Boolean) = visibleOrGoneState(visible)
fun View.visibleOrGone(visible: Boolean) = visibleOrGoneState(visible)
fun View.setVisibleOrGone(visible: Boolean = true) = visibleOrGoneState(visible)
fun View.setVisibility(visible: Boolean) = visibleOrGoneState(visible)
fun View.setVisibleState(visible: Boolean) = visibleOrGoneState(visible)
fun View.setShown(visible: Boolean) = visibleOrGoneState(visible)
fun View.showOrHide(visible: Boolean) = visibleOrGoneState(visible)
fun View.updateVisibility(visible: Boolean) = visibleOrGoneState(visible)
fun View.toggleVisible(visible: Boolean) = visibleOrGoneState(visible)
fun View.setHintVisible(visible: Boolean) = visibleOrGoneState(visible)
fun View.setVisibleOrInvisible(visible: Boolean) = visibleOrInvisibleState(visible)

fun View.showView() = visibleOrGoneState(true)
fun View.visible() = visibleOrGoneState(true)
fun View.makeVisible() = visibleOrGoneState(true)
fun View.toVisible() = visibleOrGoneState(true)
fun View.setImageVisible() = visibleOrGoneState(true)
fun View.setVisibleDefault() = visibleOrGoneState(true)

/** [gone] false hides with INVISIBLE, keeping the view's space. */
fun View.hideView(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

fun View.gone() = visibleOrGoneState(false)
fun View.toGone() = visibleOrGoneState(false)
fun View.setViewGone() = visibleOrGoneState(false)

/** GONE when [gone] is true, else VISIBLE. */
fun View.setGone(gone: Boolean = true) = visibleOrGoneState(!gone)
fun View.setHidden(hidden: Boolean) = visibleOrGoneState(!hidden)

/** INVISIBLE when [invisible] is true, else VISIBLE. */
fun View.invisible(invisible: Boolean = true) = visibleOrInvisibleState(!invisible)
/**
 * Passes visible false, so the view turns INVISIBLE and keeps its space.
 */
fun View.setInvisible() = visibleOrInvisibleState(false)

/** Fades in when shown; hiding is at once (GONE). */
fun View.setVisibleAnim(visible: Boolean = true) {
    // Stops any fade still running, so it cannot keep changing alpha after this call sets its own
    // values.
    animate().cancel()
    if (visible) {
        // Alpha starts from 0 only for a view that is not yet visible; a visible view fades from
        // its current alpha. For example, a fade cut off at 0.4 resumes from 0.4 to 1 over 200 ms.
        if (visibility != View.VISIBLE) {
            alpha = 0f
            visibility = View.VISIBLE
        }
        animate().alpha(1f).setDuration(200L).start()
    } else {
        // Alpha goes back to 1 so that a later plain visibility change shows the view opaque.
        alpha = 1f
        visibility = View.GONE
    }
}

/**
 * These five checks read only the view's own flag. INVISIBLE and GONE both give false, and hidden
 * parents are not considered.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
fun View.isViewVisible(): Boolean = visibility == View.VISIBLE
fun View.isVisibleNow(): Boolean = visibility == View.VISIBLE
fun View.isViewShown(): Boolean = visibility == View.VISIBLE
fun View.isVisibleView(): Boolean = visibility == View.VISIBLE

/** Shown on screen: attached, shown up its parents and with some part inside the window. */
fun View.isVisibleToUser(): Boolean = isAttachedToWindow && isShown && getGlobalVisibleRect(Rect())

fun View.isAttached(): Boolean = isAttachedToWindow
/** The view holds its own inflated layout (a group with children), so setters on its parts apply from its constructor on. */
fun View.isAttachedView(): Boolean = this !is ViewGroup || childCount > 0

fun View.setViewEnabled(enabled: Boolean) {
    isEnabled = enabled
}

fun View.setSelectedState(selected: Boolean) {
    isSelected = selected
}

fun View.setTitleBarEnabled() {
    isEnabled = true
}

fun TextView.setBoldText(bold: Boolean) {
    typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

fun TextView.isEllipsized(): Boolean {
    // layout is null until the text has been laid out, so the result is false before the first
    // layout pass.
    val l = layout ?: return false
    // Any line with a nonzero ellipsis count is enough; for example, text cut at the end of its
    // second line returns true.
    return (0 until l.lineCount).any { l.getEllipsisCount(it) > 0 }
}

fun ImageView.clearImage() {
    setImageDrawable(null)
}

/** Back to the untransformed, opaque state a recycled view may have lost. */
fun View.resetView() {
    alpha = 1f
    translationX = 0f
    translationY = 0f
    scaleX = 1f
    scaleY = 1f
    rotation = 0f
}

fun View.resetState() {
    resetView()
    visibility = View.GONE
}

fun View.resetFocus() {
    clearFocus()
}

fun View.showSoftKeyboard() {
    // Focus comes first because the input method serves the focused view. A view that cannot take
    // focus, or has no window yet, may not bring the keyboard up.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * windowToken is null while the view is detached, and this call then does not hide the keyboard.
 */
fun View.hideSoftKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/* ---- size, margin and padding ---- */

private inline fun View.editParams(block: ViewGroup.LayoutParams.() -> Unit) {
    // Views with no layout params yet, such as before being added to a parent, are left unchanged
    // rather than given new params.
    val params = layoutParams ?: return
    params.block()
    // Assigning the params back, even the same object, makes the view request a new layout;
    // editing fields alone would not.
    layoutParams = params
}

fun View.setHeight(height: Int) = editParams { this.height = height }
fun View.setViewHeight(height: Int) = editParams { this.height = height }
fun View.setStatusBarHeight(height: Int) = editParams { this.height = height }
fun View.setWidth(width: Int) = editParams { this.width = width }
fun View.setSize(width: Int, height: Int) = editParams { this.width = width; this.height = height }
fun View.setViewSize(width: Int, height: Int) = editParams { this.width = width; this.height = height }

/** -1 for either side is MATCH_PARENT. */
fun View.resize(width: Int, height: Int) = editParams { this.width = width; this.height = height }

/**
 * The margin changes only when the params are MarginLayoutParams. Otherwise nothing changes,
 * though the params are still reassigned.
 */
fun View.setTopMargin(top: Int) = editParams { (this as? ViewGroup.MarginLayoutParams)?.topMargin = top }
fun View.setBottomMargin(bottom: Int) = editParams { (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottom }
fun View.updateMargins(left: Int, top: Int, right: Int, bottom: Int) =
    editParams { (this as? ViewGroup.MarginLayoutParams)?.setMargins(left, top, right, bottom) }

fun View.setTopPadding(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)
fun View.applyTopInset(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

/* ---- the activity or context behind a view ---- */

fun View.findActivity(): Activity? = context.getActivity()
fun View.findFragmentActivity(): FragmentActivity? = context.getFragmentActivity()
fun View.findContext(): Context = context.getActivity() ?: context
fun View.getContextOrNull(): Context? = context

val View.viewContext: Context?
    get() = context
